package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.TLog

/**
 * Password field with a delete button. Typing shows the iv_pwd_r icon and clearing the text hides
 * it again.
 */
class PwdInputDelView : LinearLayout, TextWatcher, View.OnClickListener {

    protected var TAG = "PwdInputDelView"

    /**
     * Light grey (0xCCCCCC), used when the text colour attribute is not given.
     */
    private val DEFAULT_UNREACHED_COLOR = Color.rgb(0xcc, 0xcc, 0xcc)

    private val hint: String?

    private val textColor: Int

    private val textSize: Float

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // Attribute indices 0, 1 and 2 follow the declaration order of the PwdInput styleable:
        // hint, text colour, text size.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.PwdInput, defStyleAttr, 0)
        hint = ta.getString(0)
        textColor = ta.getColor(1, DEFAULT_UNREACHED_COLOR)
        textSize = ta.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics))
        ta.recycle()

        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    private fun initView(context: Context) {
        // In the layout editor nothing is inflated and no text listener is added, so the child
        // views are absent there.
        if (isInEditMode) return
        val item = LayoutInflater.from(context).inflate(R.layout.item_pwd_del, this, true)
        item.findViewById<View>(R.id.fl_del).setOnClickListener(this)
        // An empty or missing hint leaves the EditText's own hint untouched.
        if (!TextUtils.isEmpty(hint)) {
            findViewById<EditText>(R.id.et_password).hint = hint
        }
        // A colour of 0 leaves the EditText's own text colour in place.
        if (textColor != 0) {
            findViewById<EditText>(R.id.et_password).setTextColor(textColor)
        }
        if (textSize != 0f) {
            findViewById<EditText>(R.id.et_password).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        findViewById<EditText>(R.id.et_password).addTextChangedListener(this)
    }

    /**
     * This method is called to notify you that, within `s`,
     * the `count` characters beginning at `start`
     * have just replaced old text that had length `before`.
     * It is an error to attempt to make changes to `s` from
     * this callback.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Returns quietly when the icon view is not in the inflated layout.
        val rView = findViewById<ImageView>(R.id.iv_pwd_r) ?: return
        rView.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
    }

    /**
     * This method is called to notify you that, within `s`,
     * the `count` characters beginning at `start`
     * are about to be replaced by new text with length `after`.
     * It is an error to attempt to make changes to `s` from
     * this callback.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * This method is called to notify you that, somewhere within
     * `s`, the text has been changed.
     * It is legitimate to make further changes to `s` from
     * this callback, but be careful not to get yourself into an infinite
     * loop, because any changes you make will cause this method to be
     * called again recursively.
     * (You are not told where the change took place because other
     * afterTextChanged() methods may already have made other changes
     * and invalidated the offsets.  But if you need to know here,
     * you can use [Spannable.setSpan] in [.onTextChanged]
     * to mark your place and then look up from here where the span
     * ended up.
     */
    override fun afterTextChanged(s: Editable) {
    }

    val text: String
        get() {
            TLog.d(TAG, "PwdInputDelView : length " + findViewById<EditText>(R.id.et_password).text.length)
            return findViewById<EditText>(R.id.et_password).text.toString()
        }

    override fun onClick(v: View) {
        if (v.id == R.id.fl_del) {
            // Clearing already empty text is skipped. When text is cleared, setText("") fires
            // onTextChanged, which hides the icon.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text.toString())) return
            findViewById<EditText>(R.id.et_password).setText("")
        }
    }
}
