/*
 * Receives links through the intent's data URI and hands them to RouterUtils. A URI with a host is
 * routed, and the activity finishes if routing succeeds. Otherwise it opens AdverActivity and
 * finishes. With no data URI nothing is started and the activity is not finished.
 */
package com.valtetor.dm78.ui.common.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.valtetor.dm78.ui.splash.view.activity.AdverActivity
import com.valtetor.dm78.utils.RouterUtils
import com.valtetor.dm78.utils.TLog

class RouterActivity:AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TLog.d("RouterActivity"," RouterActivity onCreate")
        try {
            intent.apply {

                var uri = data
                if (uri != null) {
                    val url = uri.toString()
                    if(!TextUtils.isEmpty(uri.host)){
                        val routed = RouterUtils.startActivity(this@RouterActivity,url)
                        if(routed){
                            finish()
                            // Leaves only the apply block, skipping the AdverActivity fallback
                            // below.
                            return@apply
                        }
                    }
                    // 无法跳转时进入启动页
                    startActivity(Intent(this@RouterActivity, AdverActivity::class.java))
                    finish()
                }
            }
        }catch (e:Exception){
            // An exception is only logged, and this method then does not finish the activity.
            TLog.e("err",e.message)
        }
    }
}
