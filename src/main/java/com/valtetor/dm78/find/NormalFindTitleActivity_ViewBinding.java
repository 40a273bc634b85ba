package com.valtetor.dm78.find;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtetor.dm78.R;

/**
 * ButterKnife binding for NormalFindTitleActivity: the title bar's back and share buttons and the
 * title. Subclass bindings call this constructor first and unbind through it last.
 */
public class NormalFindTitleActivity_ViewBinding<T extends NormalFindTitleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NormalFindTitleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivBack'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tvRelationTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvRelationTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.ivShare = null;
    target.tvRelationTitle = null;

    this.target = null;
  }
}
