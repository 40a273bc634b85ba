/*
 * Builds a vertical form of five labelled input rows (age, location, gender, hobby, feeling words)
 * and exposes each row's text as a property. The location and gender rows cannot be typed into.
 * Tapping them calls an outside listener, and the host is expected to write the picked value back
 * through the `location` or `gender` setter. Before submitting, the host calls `validateInput`,
 * which stops at the first empty row and shows a toast for it.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.LinearLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.ToastUtil

class PublishNewManReport @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * All five rows are created and assigned in `init`, so the property getters are safe to call
     * once the constructor has finished.
     */
    private lateinit var mAgeView: PublishItemInputView
    private lateinit var mLocationView: PublishItemInputView
    private lateinit var mGenderView: PublishItemInputView
    private lateinit var mHobbyView: PublishItemInputView
    private lateinit var mFeelingWords: PublishItemInputView

    /**
     * While this is null, taps on the gender row do nothing; the same holds for the location
     * listener below.
     */
    var mOnGenderViewClickListener: OnGenderViewClickListener? = null
    var mOnLocationViewClickListener: OnLocationViewClickListener? = null
    val age: String
        get() = mAgeView.getContent()

    /**
     * The setter exists because this row's editing is turned off, so code outside the view is the
     * only way the row gets text.
     */
    var location: String
        get() = mLocationView.getContent()
        set(txt) {
            mLocationView.setContent(txt)
        }

    var gender: String
        get() = mGenderView.getContent()
        set(txt) {
            mGenderView.setContent(txt)
        }

    val hobby: String
        get() = mHobbyView.getContent()

    val feeling: String
        get() = mFeelingWords.getContent()

    init {
        orientation = LinearLayout.VERTICAL
        // A single LayoutParams object is shared by all five rows. Each row is therefore 44dp tall
        // with a 6dp top margin, and the margin also sits above the first row.
        val layoutParam = LayoutParams(
            LayoutParams.MATCH_PARENT,
            resources.getDimension(R.dimen.dp_44).toInt()
        )
        layoutParam.topMargin = resources.getDimension(R.dimen.dp_6).toInt()
        mAgeView = PublishItemInputView(context)
        mLocationView = PublishItemInputView(context)
        mGenderView = PublishItemInputView(context)
        mHobbyView = PublishItemInputView(context)
        mFeelingWords = PublishItemInputView(context)
        addView(mAgeView, layoutParam)
        addView(mLocationView, layoutParam)
        addView(mGenderView, layoutParam)
        addView(mHobbyView, layoutParam)
        addView(mFeelingWords, layoutParam)

        mAgeView.setLabelText(resources.getString(R.string.age))
        // Uses the phone keypad input class, so the age is entered from a numeric-style keyboard.
        mAgeView.setInputType(InputType.TYPE_CLASS_PHONE)
        // Turning off the edit text is what makes this row choose-only. Its value arrives through
        // the `location` setter after the listener has handled the tap.
        mLocationView.setEnableEditText(false).setLabelText(resources.getString(R.string.location))
        mGenderView.setEnableEditText(false).setLabelText(resources.getString(R.string.gender))
        mHobbyView.setLabelText(resources.getString(R.string.love))
        mFeelingWords.setLabelText(resources.getString(R.string.recollections))

        // The click is set on the whole row view. The host opens its own picker and then assigns
        // `gender`.
        mGenderView.setOnClickListener {
            mOnGenderViewClickListener?.onGenderViewClick()

        }
        mLocationView.setOnClickListener {
            mOnLocationViewClickListener?.onLocationViewClick()
        }
    }


    /**
     * Checks the rows in display order and returns false at the first empty one. Only one toast is
     * ever shown per call. For example, if age is filled and location is empty, the location toast
     * appears and gender is never checked. It returns true only when all five rows pass.
     */
    fun validateInput(): Boolean {
        if (!mAgeView.validateNotEmpty()) {
            ToastUtil.showShortToast(resources.getString(R.string.age_not_null))
            return false
        }

        if (!mLocationView.validateNotEmpty()) {
            ToastUtil.showShortToast(resources.getString(R.string.location_not_null))
            return false
        }

        if (!mGenderView.validateNotEmpty()) {
            ToastUtil.showShortToast(resources.getString(R.string.gender_not_null))
            return false
        }

        if (!mHobbyView.validateNotEmpty()) {
            ToastUtil.showShortToast(resources.getString(R.string.hobby_not_null))
            return false
        }

        if (!mFeelingWords.validateNotEmpty()) {
            ToastUtil.showShortToast(resources.getString(R.string.recollections_not_null))
            return false
        }
        return true
    }


    interface OnGenderViewClickListener {
        fun onGenderViewClick()
    }

    interface OnLocationViewClickListener {
        fun onLocationViewClick()
    }
}
