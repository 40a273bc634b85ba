package com.valtetor.dm78.keyboard

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher for callers that only want onTextChanged.
 */
abstract class OnTextChangedWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
