/*
 * Callbacks through which the outcome of a share is reported back to a view.
 */
package com.valtetor.dm78.utils

interface ShareContract {
    interface IView {
        fun onShareComplete();

        fun onShareError();

        fun onShareCancel();
    }
}
