/*
 * Callbacks for the verification-code flow: code sent, common data loaded, image code loaded, and
 * a code-check result with an extra string. All four default to empty bodies, so implementers
 * override only the steps they take part in.
 */
package com.valtetor.dm78.login.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.CheckVerifyCodeResponseBean;
import com.valtetor.dm78.bean.CommonDataBean;
import com.valtetor.dm78.bean.ImgVerifyCodeBean;

public interface VerifyCodeView2 extends MvpView {
    default void onVerifyCodeSent() {
    }

    default void onCommonDataLoaded(CommonDataBean commonDataBean) {
    }

    default void onImgVerifyCodeLoaded(ImgVerifyCodeBean imgVerifyCodeBean) {
    }

    default void onVerifyCodeChecked(CheckVerifyCodeResponseBean checkVerifyCodeResponseBean, String str) {
    }

    /**
     * Static no-op counterparts of the four callbacks, each taking the view explicitly as $this.
     */
    final class VerifyCodeViewDefaults {
        public static void onVerifyCodeChecked(VerifyCodeView2 $this, CheckVerifyCodeResponseBean checkVerifyCodeResponseBean, String str) {
        }

        public static void onImgVerifyCodeLoaded(VerifyCodeView2 $this, ImgVerifyCodeBean imgVerifyCodeBean) {
        }

        public static void onCommonDataLoaded(VerifyCodeView2 $this, CommonDataBean commonDataBean) {
        }

        public static void onVerifyCodeSent(VerifyCodeView2 $this) {
        }
    }
}
