/*
 * Extension helpers for Android views and text fields, with ViewUtils2 as a static entry point for
 * Java callers that does nothing for null views. Visibility helpers only set View.visibility, and
 * every boolean form at the end goes through setVisibleOrGone. Text-field helpers hand the text to
 * a block in three ways: trimmed on an IME send or done action or an Enter key-down, trimmed after
 * a 500 ms debounce, or untrimmed on every change. A click helper drops taps that come too soon
 * after the previous one.
 */
package com.valtetor.dm78.listutil

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.keyboard.DebouncedTextWatcher
import com.valtetor.dm78.keyboard.OnTextChangedWatcher
import com.valtetor.dm78.utils.LoadImageUtils

fun View.gone(){
    this.visibility = View.GONE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.setVisibleOrInvisible(value: Boolean) {
    this.visibility = if (value) {
        View.VISIBLE
    } else {
        View.INVISIBLE
    }
}
/**
 * Returns the same view so calls can be chained.
 */
fun View.setVisibleOrGone(value: Boolean): View {
    this.visibility = if (value) View.VISIBLE else View.GONE
    return this
}

/**
 * 通过反射设置 EditText 的光标资源
 */
fun EditText.setCursorDrawable(drawable: Int) {
    try {
        val cls: Class<TextView> = TextView::class.java
        // Reads a non-public TextView field by reflection; if it is missing or access is refused,
        // the stack trace is printed and the cursor stays as it was.
        val fField = cls.getDeclaredField("mCursorDrawableRes")
        fField.isAccessible = true
        fField[this] = drawable
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun EditText.setOnSearchListener(block:((str:String)->Unit)){
    setOnEditorActionListener(object : TextView.OnEditorActionListener {
        override fun onEditorAction(p0: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Since && binds tighter than ||, the key code and action checks apply only to a
            // non-null event. Matching events pass the trimmed text and are consumed; others
            // return false for default handling. Only one editor action listener is kept, so this
            // and setOnEnterListener replace each other.
            if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                ||
                event != null
                && KeyEvent.KEYCODE_ENTER == event.keyCode
                && KeyEvent.ACTION_DOWN == event.action
            ) {
                val key = getTrimmedText()
                    block.invoke(key)

                return true
            }
            return false
        }
    })
}

fun EditText.addDebouncedTextListener(block:(s:String)->Unit) {
    addTextChangedListener(object:DebouncedTextWatcher(delayTime = 500){
        override fun onDebounceTextChanged(editable: Editable?) {
            // Reads the field's current trimmed text rather than the editable passed in.
            block.invoke(getTrimmedText())
        }

        override fun beforeTextChange(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {}

    })
}
fun EditText.addTextChangeListener(block:(s:String)->Unit){
    this.addTextChangedListener(object : OnTextChangedWatcher() {

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int,
        ) {
            // Gets the untrimmed text of each change; a null sequence gives an empty string.
            block.invoke(s?.toString() ?: "")
        }
    })
}


fun EditText.getTrimmedText():String{
    // Null text gives an empty string before trimming.
    return (text ?: "").toString().trim()
}

fun RecyclerView.scrollToItem(position: Int){
    // Assumes a LinearLayoutManager; any other manager makes this cast throw.
    val layoutManager = layoutManager as LinearLayoutManager
    val visibleFirstPosition = layoutManager.findFirstVisibleItemPosition()
    val visibleLastPosition = layoutManager.findLastVisibleItemPosition()
    // An item already on screen below the first visible one is scrolled to the top by its child's
    // offset; otherwise scrollToPosition only brings it into view. With first visible 10, last 15
    // and target 12, child index 2 is used.
    if (position <= visibleFirstPosition || position > visibleLastPosition) {
        scrollToPosition(position)
    } else {
        val childView = getChildAt(position - visibleFirstPosition)
        val top = childView.top
        scrollBy(0, top)
    }
}
/**
 * One timestamp shared by every view using setDebouncedClickListener, so a tap on one view also
 * blocks taps on any other within the interval.
 */
var lastClickTime = 0L
fun View.setDebouncedClickListener(intervalMillis:Long=500, onClick: (View) -> Unit) {
    setOnClickListener { view ->
        val currentTime = System.currentTimeMillis()
        // With the 500 ms default and clicks at 1000, 1300 and 1600 ms, the first runs, the second
        // is ignored without updating the time, and the third runs. Zero means no click yet, so
        // the first tap always passes.
        if (lastClickTime != 0L && currentTime - lastClickTime < intervalMillis) return@setOnClickListener // 忽略快速点击
        lastClickTime = currentTime
        onClick(view)
    }
}

fun <ViewType : View> View.findView(@IdRes viewId: Int): ViewType {
    // The cast is unchecked, so the caller's ViewType must match the view with that id.
    return findViewById<View>(viewId) as ViewType
}

/**
 * The same helpers called as `ViewUtils2.xxx(view, ...)`, as the screens and Java callers do.
 */
object ViewUtils2 {

    /**
     * Each wrapper does nothing when given a null view, and getTrimmedText then returns an empty
     * string.
     */
    @JvmStatic
    fun setVisibleOrGone(view: View?, value: Boolean) {
        view?.setVisibleOrGone(value)
    }

    @JvmStatic
    fun setVisibleOrInvisible(view: View?, value: Boolean) {
        view?.setVisibleOrInvisible(value)
    }

    @JvmStatic
    fun getTrimmedText(editText: EditText?): String = editText?.getTrimmedText() ?: ""

    /**
     * Unlike the other wrappers, this one needs a non-null view.
     */
    @JvmStatic
    fun <ViewType : View> findView(view: View, @IdRes viewId: Int): ViewType = view.findView(viewId)

    @JvmStatic
    fun setCursorDrawable(editText: EditText?, drawable: Int) {
        editText?.setCursorDrawable(drawable)
    }

    @JvmStatic
    fun setOnSearchListener(editText: EditText?, block: (str: String) -> Unit) {
        editText?.setOnSearchListener(block)
    }

    @JvmStatic
    fun addDebouncedTextListener(editText: EditText?, block: (s: String) -> Unit) {
        editText?.addDebouncedTextListener(block)
    }

    @JvmStatic
    fun addTextChangeListener(editText: EditText?, block: (s: String) -> Unit) {
        editText?.addTextChangeListener(block)
    }
}

/**
 * The visibility helpers below show the view when the value is true and remove it from layout
 * (GONE) otherwise.
 */
fun View.setVisible(value: Boolean) {
    setVisibleOrGone(value)
}

fun View.setViewVisible(value: Boolean) {
    setVisibleOrGone(value)
}

fun View.visible(value: Boolean) {
    setVisibleOrGone(value)
}

fun View.visibleIf(value: Boolean) {
    setVisibleOrGone(value)
}

fun View.visibleOrGone(value: Boolean) {
    setVisibleOrGone(value)
}

/**
 * The text as a String; "" when there is none. Unlike getTrimmedText it is not trimmed.
 */
fun TextView.getTextString(): String = (text ?: "").toString()

/**
 * Runs [block] with the new text after every change.
 */
fun TextView.afterTextChanged(block: (s: String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // A null Editable gives an empty string; the text is not trimmed.
            block.invoke(s?.toString() ?: "")
        }
    })
}

/**
 * Runs [block] when the IME send or done action, or a hardware Enter key-down, reaches the field;
 * the action is consumed.
 */
fun EditText.setOnEnterListener(block: () -> Unit) {
    setOnEditorActionListener { _, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEND
            || actionId == EditorInfo.IME_ACTION_DONE
            || event != null
            && KeyEvent.KEYCODE_ENTER == event.keyCode
            && KeyEvent.ACTION_DOWN == event.action
        ) {
            // The block receives no text; read it from the field if needed.
            block.invoke()
            true
        } else {
            false
        }
    }
}

/**
 * Loads the avatar at [url] into this view through LoadImageUtils.loadAvatar (the default avatar
 * for a null url) when it is an ImageView; any other view has no image to show it in.
 */
fun View.loadAvatar(url: String?) {
    if (this is ImageView) {
        LoadImageUtils.loadAvatar(this, url)
    }
}
