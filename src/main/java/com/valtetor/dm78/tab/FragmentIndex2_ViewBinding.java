/*
 * Binds FragmentIndex2's header TextViews, top menu and pager from the inflated layout. The
 * constructor assigns each field and routes clicks on the two headers to target.onClick, and
 * unbind clears the fields and listeners.
 */
package com.valtetor.dm78.tab;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtetor.dm78.R;
import com.valtetor.dm78.widgets.LazyViewPager;

public class FragmentIndex2_ViewBinding<T extends FragmentIndex2> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View tvNewView;

  private View tvEssenceView;

  @UiThread
  public FragmentIndex2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.tv_new, "field 'tvNew' and method 'onClick'");
    target.tvNew = Utils.castView(view, R.id.tv_new, "field 'tvNew'", TextView.class);
    tvNewView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_essence, "field 'tvEssence' and method 'onClick'");
    target.tvEssence = Utils.castView(view, R.id.tv_essence, "field 'tvEssence'", TextView.class);
    tvEssenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTopMenu = Utils.findRequiredViewAsType(source, R.id.ll_top_menu, "field 'llTopMenu'", LinearLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", LazyViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNew = null;
    target.tvEssence = null;
    target.llTopMenu = null;
    target.vpContent = null;

    tvNewView.setOnClickListener(null);
    tvNewView = null;
    tvEssenceView.setOnClickListener(null);
    tvEssenceView = null;

    // Clearing target marks the binding as released.
    this.target = null;
  }
}
