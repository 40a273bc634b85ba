/*
 * Full-screen WebView that loads the URL passed as the "act" intent extra with JavaScript enabled,
 * keeping a ReminderDialog up until a page finishes loading. A JavaScript alert from the page is
 * shown as a native dialog, and pressing OK closes this screen and posts a WebFinish event on
 * RxBus. On destroy, the WebView is detached from its parent before it is destroyed.
 */
package com.valtetor.dm78.reuse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.find.NormalFindTitleActivity;
import com.valtetor.dm78.rxbus.RxBus;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.rxevent.WebFinish;
import com.valtetor.dm78.widgets.ReminderDialog;

/**
 * ***************************************
 * 自定义Webview
 * **************************************
 */

public class WebActivity extends NormalFindTitleActivity {


    @BindView(R.id.wb_view)
    WebView mWebview;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    ReminderDialog reminderDialog ;



    @Override
    public View createView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_web, null);
    }

    @Override
    public void initView() {
        reminderDialog = new ReminderDialog(this);
        reminderDialog.show();
        mWebview.setClickable(true);
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebview.requestFocus();
        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                TLog.d(TAG, "onJsAlert : ");
                AlertDialog.Builder b = new AlertDialog.Builder(WebActivity.this);
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The activity is asked to finish before the event goes out, so listeners
                        // hear about the closed web page after finish has been requested.
                        finish();
                        RxBus.getInstance().sendEvent(new WebFinish());
                    }
                });

                b.create().show();
                result.cancel();
                return true;
            }

        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                reminderDialog.dismiss();
            }
        });
        Intent intent = getIntent();
        // With a null intent no URL is loaded, so onPageFinished never runs to close the loading
        // dialog.
        if(intent != null){
            String adminViewUrl = intent.getStringExtra("act");
            TLog.d(TAG,"adminViewUrl : "+adminViewUrl);
            mWebview.loadUrl(adminViewUrl);
        }
        tvRelationTitle.setText("78动漫论坛");
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        rlRoot.removeView(mWebview);
        mWebview.destroy();
    }
}
