/*
 * Shows the terms page in a WebView under the shared title bar, with a progress dialog that opens
 * in initView and closes when the page finishes loading.
 */
package com.valtetor.dm78.login.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.find.NormalFindTitleActivity;
import com.valtetor.dm78.widgets.ReminderDialog;

public class TermsActivity
    extends NormalFindTitleActivity
{

    @BindView(R.id.wb_view)
    WebView wvContent;

    ReminderDialog reminderDialog;

    @Override
    public View createView(Bundle savedInstanceState)
    {
        return getLayoutInflater().inflate( R.layout.activity_terms, null );
    }

    @Override
    public void initView()
    {
        reminderDialog = new ReminderDialog( this );
        reminderDialog.show();
        tvRelationTitle.setText( getResources().getString( R.string.title_terms ) );
        wvContent.setWebViewClient( new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished( view, url );
                // Closes the dialog opened above once the WebView reports the page has finished.
                reminderDialog.dismiss();
            }
        } );
        // Loading starts only after the client is set, so the finish callback cannot be missed.
        wvContent.loadUrl( "http://app.example/protocol.html" );
    }
}
