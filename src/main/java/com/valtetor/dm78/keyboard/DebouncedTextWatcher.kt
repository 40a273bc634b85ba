package com.valtetor.dm78.keyboard

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher that passes each change on at once to beforeTextChange and onTextChange, and calls
 * onDebounceTextChanged on the main thread once the text has stayed unchanged for [delayTime] ms.
 */
abstract class DebouncedTextWatcher(private val delayTime: Long = 500) : TextWatcher {

    private val handler = Handler(Looper.getMainLooper())
    private var lastEditable: Editable? = null
    private val notifyTask = Runnable { onDebounceTextChanged(lastEditable) }

    abstract fun onDebounceTextChanged(editable: Editable?)

    open fun beforeTextChange(s: CharSequence?, start: Int, count: Int, after: Int) {}

    open fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeTextChange(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChange(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        // Each edit restarts the quiet period; only the last edit of a burst is reported.
        lastEditable = s
        handler.removeCallbacks(notifyTask)
        handler.postDelayed(notifyTask, delayTime)
    }
}
