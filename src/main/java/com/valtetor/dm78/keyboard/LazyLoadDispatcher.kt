package com.valtetor.dm78.keyboard

import androidx.fragment.app.Fragment

/**
 * Told when a lazily loading fragment becomes visible with its view created, so its data can be
 * loaded.
 */
interface LazyLoadDispatcher {
    fun onLazyLoad(fragment: Fragment)
}
