/*
 * Shows maxLen one-character numeric boxes in a GridLayout and collects the typed digits in
 * mCodeStringBuffer. mEtPosition marks the active box and is shared by the text watchers, the
 * delete-key handler and removeCode, and setEdtFocusByStep both edits the buffer and moves
 * mEtPosition. Typing advances focus, and filling the last box passes the buffer to
 * inputFinishListener. Delete clears the active box and steps back, and removeCode resets
 * everything.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.DensityUtil
import java.util.Timer
import java.util.TimerTask

/**
 * 验证码view
 */
class VerifyCodeLayout : GridLayout, View.OnKeyListener{
    private val TAG = VerifyCodeLayout::class.java.name
    /** 验证码输入框的数量  */
    private var maxLen: Int = 0
    /** 输入框字体颜色  */
    private var txtColor: Int = 0
    /** 输入框字体大小  */
    private var txtSize: Int = 0
    /** 输入框高度  */
    private var editHeight: Int = 0
    /** 输入框宽度  */
    private var editWidth: Int = 0
    /** 输入框间距  */
    private var mItemGap: Int = 0
    /**  EditText对象列表 */
    private var mEtList: ArrayList<EditText>? = null
    /** 当前输入框焦点位置  */
    private var mEtPosition: Int = 0
    /** 验证码字符缓冲区  */
    private var mCodeStringBuffer = StringBuffer()
    private var typedArray:TypedArray? = null

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet) {
        init(attrSet)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    private fun focusNextEditText() {
        setEdtFocusByStep(1)
    }

    private fun init(attrSet: AttributeSet?){
        // Defaults must be set first because initAttrSet passes the current values as fallbacks.
        // The boxes are built last because they read the final sizes and maxLen.
        initDefaultValue()
        initAttrSet(attrSet)
        //初始化验证码输入框集合
        mEtList = initEditList(maxLen)
        mEtList?.get(mEtPosition)?.requestFocus()
        // 弹出软键盘
        val mInputMethodManager = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The Timer fires once after 500 ms on its own thread and asks the input method to show
        // the keyboard for whichever box mEtPosition points to at that moment.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                mInputMethodManager.showSoftInput(mEtList?.get(mEtPosition), 0)
            }
        }, 500)
    }

    private fun initAttrSet(attrSet: AttributeSet?){
        typedArray = context.obtainStyledAttributes(attrSet, R.styleable.VerifyCodeLayout)
        typedArray?.apply {
            // Attributes are read by index from the VerifyCodeLayout styleable, and each keeps its
            // default when the attribute is not set.
            txtSize = getDimensionPixelSize(6, txtSize)
            editHeight = getDimensionPixelSize(2, editHeight)
            editWidth = getDimensionPixelSize(3, editWidth)
            mItemGap = getDimensionPixelSize(1, mItemGap)
            maxLen = getInt(4, maxLen)
        }
    }

    private fun initDefaultValue(){
        maxLen = 4
        txtSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics).toInt()
        txtColor = Color.parseColor("#000000")
        editHeight = DensityUtil.dip2px(context, 40f)
        editWidth = DensityUtil.dip2px(context, 30f)
        mItemGap = DensityUtil.dip2px(context, 20f)
    }

    private fun initEditList(maxLen:Int):ArrayList<EditText>{
        val etList = ArrayList<EditText>()
        for(index in 1..maxLen){
            val et = EditText(context)
            et.inputType = InputType.TYPE_CLASS_NUMBER

            et.setOnClickListener(null)
            // GridLayout parameters are built from LinearLayout parameters that carry the fixed
            // box size. With maxLen 4, only the last three boxes get the mItemGap left margin.
            val params = LayoutParams(
                LinearLayout.LayoutParams(
                editWidth,
                editHeight))
            //第一位不设置左边距
            if (index != 1) {
                params.leftMargin = mItemGap
            }
            et.layoutParams = params
            et.gravity = Gravity.CENTER
            et.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize.toFloat())
            et.setTextColor(txtColor)
            ViewUtils2.addTextChangeListener(et) {
                // The watcher checks the box at mEtPosition, not the box that fired, and does
                // nothing when that box is empty, so clearing text never moves focus.
                if(mEtList?.get(mEtPosition)?.text.toString().isNotEmpty()){
                    // With maxLen 4 the last box is at position 3, so 3 + 1 == 4 marks the code as
                    // complete.
                    if(mEtPosition + 1 == mEtList?.size){
                        // 数据长度等于本身，说明全输入完成，回复接口
                        mCodeStringBuffer.append(mEtList?.get(mEtPosition)?.text.toString())
                        inputFinishListener?.onInputFinish(mCodeStringBuffer.toString())
                    }
                    focusNextEditText()
                }
            }
            et.setOnKeyListener(this)
            //设置每个et默认背景
            et.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_edt_default))
            // 设置当前et只能输入一个字符
            et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
            etList.add(index - 1,et)
            addView(et)
            et.isFocusableInTouchMode = true
        }
        return etList
    }

    interface InputFinishListener {
        fun onInputFinish(code:String?)
    }

    var inputFinishListener: InputFinishListener? = null

    //监听在EditText上的删除按键，实现删除键联动删除
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {

        //  如果是删除键，移除掉前一个EditText的内容，并将光标置为空的前一个
        if (keyCode === KeyEvent.KEYCODE_DEL && event!!.action === KeyEvent.ACTION_DOWN) {
            removePreEditText()
        }
        // Returning false lets the EditText still handle the key itself. Only key-down events
        // trigger the step back, so one press moves back once.
        return false
    }

    /**
     * 删除前一个字符,并将焦点置于前一个
     */
    private fun removePreEditText() {
        // On the first box nothing is cleared and the buffer is left as it is.
        if (mEtPosition == 0) {
            return
        }
        mEtList?.get(mEtPosition)?.setText(null)
        setEdtFocusByStep(-1)
    }

    /**
     * EditText 间导航
     */
    private fun setEdtFocusByStep(step: Int) {
        // The buffer is updated from the box being left, before mEtPosition changes. Moving
        // forward appends its text, and moving back drops the buffer's last character.
        mEtList?.get(mEtPosition)?.let {
            //边上有值的时候直接选中，然后等待填充
            if(step > 0){
                mCodeStringBuffer.append(it.text.toString())
            }else{ // 退格键，删除最后字符
                mCodeStringBuffer.deleteCharAt(mCodeStringBuffer.length - 1)
            }
        }
        // Moves are clamped to the box range. With maxLen 4, a step of +1 from position 3 or -1
        // from position 0 leaves mEtPosition unchanged.
        if (mEtPosition + step < maxLen && mEtPosition + step >= 0) {
            mEtPosition += step
        }
        // 将光标置于当前值的末尾
        mEtList?.get(mEtPosition)?.let{
            //判断当前et的长度需要做出移动动作
            if(it.text.toString().length == 1){
                it.setSelection(1)
            }else{
                //当前et无值
                it.setSelection(0)
            }
            it.requestFocus()
            it.isCursorVisible = true
        }
    }

    /**
     * 清除输入
     */
    fun removeCode() {
        mEtPosition = 0
        // Clearing the boxes fires their text watchers, but the active first box is already empty
        // by then, so focus does not move.
        mCodeStringBuffer.delete(0, mCodeStringBuffer.length)
        mEtList?.let {
            for (editText in it) {
                editText.setText(null)
            }
        }
        mEtList?.get(mEtPosition)?.requestFocus()
    }

}
