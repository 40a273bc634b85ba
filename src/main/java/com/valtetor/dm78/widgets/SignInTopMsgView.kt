/*
 * Fills the sign-in header with the user's point total and today's sign-in state, and opens the
 * point exchange screen when the exchange text is tapped. setData can be called again with fresh
 * data, and each call rewrites both texts.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SignInDataResBean
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DmSpannableStringBuilder

class SignInTopMsgView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sign_in_top_msg, this, true)

        findViewById<TextView>(R.id.tv_point_exchange).setOnClickListener {
                DIntent.showPointExActivity(context) }
    }

    fun setData(signInData: SignInDataResBean.Data) {
        val texPoint = findViewById<TextView>(R.id.tv_mine_point)
        // The credits value is formatted into the points string. It is also handed to the span
        // builder as text, together with a colour span built from the exchange-point colour.
        val string = String.format(context.getString(R.string.mine_point_place_holder), signInData.credits)
        texPoint.setText(DmSpannableStringBuilder(string)
                .setSpan(ForegroundColorSpan(resources.getColor(R.color.txt_color_signin_point_exchange)), signInData.credits.toString())
                .build())

        val state = findViewById<TextView>(R.id.tv_signin_state)
        // When today is signed, the consecutive-day count is shown in the series template;
        // otherwise the fixed not-signed string is shown.
        state.setText(if (signInData.isTodaySignIn) String.format(context.getString(R.string.series_signin_place_holder), signInData.consecutive_days) else context.getString(R.string.today_not_signin))
    }
}
