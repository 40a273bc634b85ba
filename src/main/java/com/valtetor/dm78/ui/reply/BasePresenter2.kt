package com.valtetor.dm78.ui.reply

import android.content.Context
import androidx.fragment.app.Fragment
import com.valtetor.dm78.DmApplication

/**
 * Presenter that holds its view; requests run with the view's context: the view itself when it is
 * an activity (or other context), its host when it is a fragment, else the application.
 */
abstract class BasePresenter2<V>(val view: V) {

    val mContext: Context
        get() = when (view) {
            is Context -> view
            is Fragment -> view.activity ?: DmApplication.staticApplication
            else -> DmApplication.staticApplication
        }

    val context: Context
        get() = mContext
}
