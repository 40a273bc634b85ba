/*
 * Binds the two views that WebActivity needs from the inflated layout onto its fields, after the
 * parent binding has done its own lookups. unbind clears them again so the activity stops holding
 * those views.
 */
package com.valtetor.dm78.reuse;

import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.valtetor.dm78.R;
import com.valtetor.dm78.find.NormalFindTitleActivity_ViewBinding;

public class WebActivity_ViewBinding<T extends WebActivity> extends NormalFindTitleActivity_ViewBinding<T> {

    @UiThread
    public WebActivity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws if source lacks the id or the view has another type; the
        // quoted text names the field in that error.
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.wb_view, "field 'mWebview'", WebView.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;

        super.unbind();

        target.mWebview = null;
        target.rlRoot = null;
    }
}
