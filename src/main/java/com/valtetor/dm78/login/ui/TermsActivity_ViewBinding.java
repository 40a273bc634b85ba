/*
 * Binds TermsActivity's WebView on top of the parent class's bindings and clears it again on
 * unbind.
 */
package com.valtetor.dm78.login.ui;

import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.valtetor.dm78.R;
import com.valtetor.dm78.find.NormalFindTitleActivity_ViewBinding;

public class TermsActivity_ViewBinding<T extends TermsActivity>
    extends NormalFindTitleActivity_ViewBinding<T>
{
    @UiThread
    public TermsActivity_ViewBinding(T target, View source)
    {
        super( target, source );

        // Throws if the layout has no view with this id, or if that view is not a WebView.
        target.wvContent = Utils.findRequiredViewAsType( source, R.id.wb_view, "field 'wvContent'", WebView.class );
    }

    @Override
    public void unbind()
    {
        // Read before super.unbind() so this field can still be cleared afterwards.
        T target = this.target;
        super.unbind();

        target.wvContent = null;
    }
}
