/*
 * Phone-number login input page, shown inside a BannerFragment, that exposes the typed phone
 * number and password to its host and opens the find-back-password screen. The phone field is
 * reached through a per-fragment view-id cache, and the password field is looked up once in
 * dispatchLazyLoad. Password getters return "" or null until dispatchLazyLoad has run. The cache
 * is cleared in onDestroyView so a recreated view hierarchy is looked up fresh.
 */
package com.valtetor.dm78.login.phone.input;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.dialog.BannerFragment;
import com.valtetor.dm78.bean.JumpVerifyCodeBean;
import com.valtetor.dm78.listutil.SafeParseKt;
import com.valtetor.dm78.listutil.ViewUtils2;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.KeybordUtil;
import com.valtetor.dm78.widgets.InputClearView;
import com.valtetor.dm78.widgets.InputEyeView;

import java.util.HashMap;

/**
 * 手机号登录输入页面
 */
public final class PhoneLoginInputFragment extends BannerFragment {
    /**
     * Password input with a visibility toggle; it stays null until dispatchLazyLoad runs, or if
     * there is no content container.
     */
    private InputEyeView inputEyeView;

    /**
     * Set by the host through setJumpBean; the find-back-password click does nothing while this is
     * null.
     */
    private JumpVerifyCodeBean jumpBean;

    @Override
    public int getLayoutId() {
        return R.layout.layout_frag_phone_user_login_input;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        ((InputClearView) _$_findCachedViewById(R.id.input_clear_view)).showKeyBoard();
    }

    @Override
    protected void dispatchLazyLoad() {
        super.dispatchLazyLoad();
        ViewGroup contentContainer = getContentContainer();
        // Searched in the content container rather than through the view cache; with no container
        // the field stays null and the password accessors fall back to their empty results.
        inputEyeView = contentContainer != null ? (InputEyeView) ViewUtils2.findView(contentContainer, R.id.input_eye_view) : null;
        ((TextView) _$_findCachedViewById(R.id.tv_find_back_pwd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                JumpVerifyCodeBean jumpVerifyCodeBean = getJumpBean();
                if (jumpVerifyCodeBean != null) {
                    // Writes the current phone text into the shared jump bean, parsed to a long,
                    // before passing it on, so the find-back-password screen starts with the
                    // number already typed.
                    jumpVerifyCodeBean.setMobile(SafeParseKt.parseLongOrNull(getPhoneInput()));
                    DIntent.INSTANCE.showFindBackPwdActivity(getContext(), jumpVerifyCodeBean);
                }
            }
        });
    }

    /**
     * Only valid while the fragment's view exists, since the cached lookup returns null once the
     * view is gone.
     */
    public final String getPhoneInput() {
        return ((InputClearView) _$_findCachedViewById(R.id.input_clear_view)).getInputContent();
    }

    public final EditText getPhoneEditText() {
        View view = getView();
        // Looks the field up directly on the current view instead of through the cache, and
        // returns null when the fragment has no view.
        InputClearView inputClearView = view != null ? (InputClearView) view.findViewById(R.id.input_clear_view) : null;
        if (inputClearView != null) {
            return inputClearView.getEtView();
        }
        return null;
    }

    public final String getPasswordInput() {
        String inputContent;
        InputEyeView inputEyeView = this.inputEyeView;
        // Returns "" when the field has not been found yet or its content is null, so callers
        // never see null here.
        return (inputEyeView == null || (inputContent = inputEyeView.getInputContent()) == null) ? "" : inputContent;
    }

    public final EditText getPasswordEditText() {
        InputEyeView inputEyeView = this.inputEyeView;
        return inputEyeView != null ? inputEyeView.getEtView() : null;
    }

    public final JumpVerifyCodeBean getJumpBean() {
        return this.jumpBean;
    }

    /**
     * Hides the keyboard through the password EditText; it silently does nothing if that field has
     * not been found.
     */
    public final void closeKeyboard() {
        EditText etView;
        InputEyeView inputEyeView = this.inputEyeView;
        if (inputEyeView == null || (etView = inputEyeView.getEtView()) == null) {
            return;
        }
        KeybordUtil.INSTANCE.closeKeybordByEt(etView);
    }

    public final void setJumpBean(JumpVerifyCodeBean jumpVerifyCodeBean) {
        this.jumpBean = jumpVerifyCodeBean;
    }

    /**
     * Maps view ids to views found in the current view hierarchy; it is created on first lookup
     * and emptied in onDestroyView.
     */
    private HashMap _$_cacheView;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_cacheView;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // The map is created lazily, so clearing before the first lookup is a no-op.
        if (this._$_cacheView == null) {
            this._$_cacheView = new HashMap();
        }
        View view = (View) this._$_cacheView.get(id);
        if (view == null) {
            View view2 = getView();
            // With no fragment view nothing is cached, so a later call after the view exists
            // performs a real lookup.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            // The result of findViewById is stored even when it is null, and such an entry is
            // looked up again on the next call.
            this._$_cacheView.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views after the hierarchy is destroyed, so a recreated view is not served
        // stale references.
        _$_clearFindViewByIdCache();
    }
}
