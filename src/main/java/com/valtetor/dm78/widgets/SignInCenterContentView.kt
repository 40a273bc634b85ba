/*
 * Shows the sign-in panel: a grid of days fed through SignInAdapter, either a go-sign-in area or a
 * signed-today mark, and today's reward points. setData stores the data and refreshes all of
 * these. The container click reads that stored data, so the sign-in callback can only fire after
 * setData. The host supplies mOnSignInBtnClickListener to carry out the sign-in.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SignInDataResBean
import com.valtetor.dm78.listutil.ViewUtils2

/**
 * 页面中心的内容项
 */
class SignInCenterContentView : FrameLayout {
    private var mDataBean: SignInDataResBean.Data? = null;
    private var mAdapter: SignInAdapter? = null
    var mOnSignInBtnClickListener: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_signin_center_content, this, true)
        findViewById<ConstraintLayout>(R.id.con_signin_container2).setOnClickListener {
            // Ignored before any data is set, and whenever the stored data says today is already
            // signed.
            if (mDataBean != null && !mDataBean!!.isTodaySignIn) {
                mOnSignInBtnClickListener?.invoke()
            }
        }
        findViewById<RecyclerView>(R.id.recy_signin_items).let {
            // Seven columns lay the days out one week per row.
            it.layoutManager = GridLayoutManager(context, 7, RecyclerView.VERTICAL, false)
            mAdapter = SignInAdapter()
            it.adapter = mAdapter
        }
    }


    fun setData(signInData: SignInDataResBean.Data) {
        this.mDataBean = signInData
        val isTodaySignIn = signInData.isTodaySignIn

        ViewUtils2.setVisibleOrGone(findViewById(R.id.include_go_signin), !isTodaySignIn);
        ViewUtils2.setVisibleOrGone(findViewById(R.id.iv_signed_today), isTodaySignIn);

        // Uses the num of the first day flagged as today; if no day is flagged, null is passed to
        // the format. days must be non-null here, or the !! throws.
        findViewById<TextView>(R.id.tv_today_signin_plus_points).text = String.format(context.getString(R.string.today_signin_plus_point_holder),
                signInData.days!!.firstOrNull { it!!.isCurToday }?.num)

        mAdapter?.setNewData(signInData.days)
    }
}
