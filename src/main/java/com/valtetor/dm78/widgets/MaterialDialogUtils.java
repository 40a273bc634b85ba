package com.valtetor.dm78.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.afollestad.materialdialogs.d_2;
import com.valtetor.dm78.R;

/**
 * Singleton. Holder is loaded on the first call to get(), and JVM class initialization builds the
 * instance exactly once, even if the first calls run at the same time.
 */
public class MaterialDialogUtils {
    private static class Holder {
        public static MaterialDialogUtils materialDialogUtils = new MaterialDialogUtils();
    }

    private MaterialDialogUtils() {
    }

    public static MaterialDialogUtils get() {
        return Holder.materialDialogUtils;
    }


    /**
     * Title, content and both button texts go to the builder unchanged; showBasicWithCallback is
     * the same dialog with a callback added.
     */
    public d_2 showBasic(Context context,
                         String title,
                         String content,
                         String positive,
                         String negative) {
        d_2.d_3 builder = new d_2.d_3(context);
        builder.H(title);
        builder.h(content);
        builder.C(positive);
        builder.u(negative);
        return builder.D();
    }

    public d_2 showBasicList(Context context,
                             String title,
                             String[] items,
                             d_2.h itemsCallback) {
        d_2.d_3 builder = new d_2.d_3(context);
        builder.H(title);
        builder.p(items);
        builder.q(itemsCallback);
        return builder.b();
    }

    //# Basic with Callback
    public d_2 showBasicWithCallback(Context context, String title, String content,
                                     String positiveTxt,
                                     String cancelTxt,
                                     d_2.m callback) {
        d_2.d_3 builder = new d_2.d_3(context);
        builder.H(title);
        builder.h(content);
        builder.C(positiveTxt);
        builder.u(cancelTxt);
        builder.x(callback);
        return builder.D();
    }


    /**
     * Items always come from R.array.select_camera, and a null or empty title becomes "". This
     * method shows the dialog itself and returns nothing.
     */
    public void showSelectCameraList(Context context, String title, d_2.h itemSelectedCallback) {
        String[] mCameraItems = context.getResources().getStringArray(R.array.select_camera);
        d_2.d_3 cameraChooseDialog;
        cameraChooseDialog = new d_2.d_3(context)
                .H(TextUtils.isEmpty(title) ? "" : title)
                .p(mCameraItems)
                .q(itemSelectedCallback)
                .d(false);
        d_2 mAlertDialog = cameraChooseDialog.b();
        mAlertDialog.show();
    }

    /**
     * Same as the overload above, with onCancelListener added. Keep the two in step.
     */
    public void showSelectCameraList(Context context, String title, d_2.h itemSelectedCallback, DialogInterface.OnCancelListener onCancelListener) {
        String[] mCameraItems = context.getResources().getStringArray(R.array.select_camera);
        d_2.d_3 cameraChooseDialog;
        cameraChooseDialog = new d_2.d_3(context)
                .H(TextUtils.isEmpty(title) ? "" : title)
                .p(mCameraItems)
                .q(itemSelectedCallback)
                .c(onCancelListener)
                .d(false);
        d_2 mAlertDialog = cameraChooseDialog.b();
        mAlertDialog.show();
    }
}
