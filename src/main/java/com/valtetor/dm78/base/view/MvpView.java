package com.valtetor.dm78.base.view;

public interface MvpView {

    void showLoading();

    /**
     * 放下 loading view
     */
    void dismissLoading(Boolean clickable);

    /** dismissLoading with its default argument (clickable true), as the Kotlin callers call it. */
    default void dismissLoading2() {
        dismissLoading(true);
    }

    void showError(String error);

    void onNetError(String msg);

    /**
     * Supplies the default for the optional argument of dismissLoading. Bit 0 of mask1 marks it as
     * not passed.
     */
    final class MvpViewDefaults {
        // 未传入 clickable 时（mask 第 1 位）使用默认值 true
        public static void dismissLoading(MvpView __this, Boolean clickable2, int mask1, Object markerObject) {
            // A non-null marker means a super call, which this path cannot serve.
            if (markerObject != null)
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: dismissLoading");
            if ((mask1 & 1) != 0) {
                clickable2 = true;
            }
            __this.dismissLoading(clickable2);
        }
    }
}
