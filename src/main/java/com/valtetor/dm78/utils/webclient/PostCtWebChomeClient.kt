/*
 * Mirrors WebView loading progress onto a ProgressBar. The bar is hidden at 100. Below 100 it is
 * shown again if it was gone, and its progress value is updated.
 */
package com.valtetor.dm78.utils.webclient

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.valtetor.dm78.utils.TLog
import java.lang.ref.WeakReference

open class PostCtWebChomeClient(openFileChooserCallBack: MyWebChomeClient.OpenFileChooserCallBack?,progressBarListener:ProgressBar) : MyWebChomeClient(openFileChooserCallBack) {
    /**
     * The bar is held weakly so this client does not keep it alive. Every access uses ?. and
     * therefore does nothing once the bar has been collected.
     */
    var mProgressBarListenerWeakRef = WeakReference<ProgressBar>(progressBarListener)

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        TLog.d("webChromeClient",newProgress.toString())
        // Only exactly 100 hides the bar. Any other value, for example 40, makes the bar visible
        // if it was gone and then sets its progress to 40.
        if (newProgress == 100) {
            mProgressBarListenerWeakRef.get()?.visibility = View.GONE
        } else {
            if (mProgressBarListenerWeakRef.get()?.visibility == View.GONE) {//只能由GONE--->>VISIBLE
                mProgressBarListenerWeakRef.get()?.visibility = View.VISIBLE
            }
            mProgressBarListenerWeakRef.get()?.progress = newProgress
        }
        super.onProgressChanged(view, newProgress)
    }
}
