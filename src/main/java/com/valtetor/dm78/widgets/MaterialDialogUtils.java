/*
 * Lazily created singleton that builds Material dialogs from Builder settings: plain messages,
 * lists, a camera picker from the select_camera array, a board classification picker and a
 * change-password form. Most methods return the dialog already shown. showBasicList returns it
 * built but not shown, and the camera pickers show it and return nothing.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valtetor.dm78.R;
import com.valtetor.dm78.model.settting.IficationTypeListEntity;

import java.util.List;

public class MaterialDialogUtils {
    /**
     * The holder class loads, and so creates the instance, only on the first call to get(); JVM
     * class initialisation makes that creation happen once.
     */
    private static class Holder {
        public static MaterialDialogUtils materialDialogUtils = new MaterialDialogUtils();
    }

    private MaterialDialogUtils() {
    }

    public static MaterialDialogUtils get() {
        return Holder.materialDialogUtils;
    }


    /**
     * No button callbacks are set here; the caller acts through the returned dialog.
     */
    public MaterialDialog showBasic(Context context,
                         String title,
                         String content,
                         String positive,
                         String negative) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.content(content);
        builder.positiveText(positive);
        builder.negativeText(negative);
        return builder.show();
    }

    public MaterialDialog showBasicList(Context context,
                             String title,
                             String[] items,
                             MaterialDialog.ListCallback itemsCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.items(items);
        builder.itemsCallback(itemsCallback);
        // build() does not display the dialog, so the caller must call show() on it.
        return builder.build();
    }

    //# Basic with Callback
    public MaterialDialog showBasicWithCallback(Context context, String title, String content,
                                     String positiveTxt,
                                     String cancelTxt,
                                     MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.content(content);
        builder.positiveText(positiveTxt);
        builder.negativeText(cancelTxt);
        // Only the positive button gets the callback; the negative button has none.
        builder.onPositive(callback);
        return builder.show();
    }


    public void showSelectCameraList(Context context, String title, MaterialDialog.ListCallback itemSelectedCallback) {
        String[] mCameraItems = context.getResources().getStringArray(R.array.select_camera);
        MaterialDialog.Builder cameraChooseDialog;
        // Built and shown at once, with an empty title when none is given and with taps outside
        // not cancelling it; the list callback receives the chosen camera item.
        cameraChooseDialog = new MaterialDialog.Builder(context)
                .title(TextUtils.isEmpty(title) ? "" : title)
                .items(mCameraItems)
                .itemsCallback(itemSelectedCallback)
                .canceledOnTouchOutside(false);
        MaterialDialog mAlertDialog = cameraChooseDialog.build();
        mAlertDialog.show();
    }

    /**
     * Same picker as above, plus a listener that runs when the dialog is cancelled, for example by
     * the back key.
     */
    public void showSelectCameraList(Context context, String title, MaterialDialog.ListCallback itemSelectedCallback, DialogInterface.OnCancelListener onCancelListener) {
        String[] mCameraItems = context.getResources().getStringArray(R.array.select_camera);
        MaterialDialog.Builder cameraChooseDialog;
        cameraChooseDialog = new MaterialDialog.Builder(context)
                .title(TextUtils.isEmpty(title) ? "" : title)
                .items(mCameraItems)
                .itemsCallback(itemSelectedCallback)
                .cancelListener(onCancelListener)
                .canceledOnTouchOutside(false);
        MaterialDialog mAlertDialog = cameraChooseDialog.build();
        mAlertDialog.show();
    }

    /**
     * Shows the classifications of a board to pick from: entry 0 is the whole board (all topics),
     * entry p the classification at p - 1 of the list.
     */
    public MaterialDialog showForumChildList(Context context,
                                             List<IficationTypeListEntity> classificationTypes,
                                             MaterialDialog.ListCallback itemsCallback) {
        // A null list counts as empty and yields only the all entry. With two classifications,
        // items has length 3, and choosing position 2 means classificationTypes.get(1).
        int count = classificationTypes == null ? 0 : classificationTypes.size();
        String[] items = new String[count + 1];
        items[0] = context.getResources().getString(R.string.all);
        for (int i = 0; i < count; i++) {
            items[i + 1] = classificationTypes.get(i).getIficationType_name();
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(context.getResources().getString(R.string.topic_classify));
        builder.items(items);
        builder.itemsCallback(itemsCallback);
        return builder.show();
    }

    /**
     * Shows the change-password dialog: the old and the new password fields (pwd_old, pwd_new) and
     * the confirm and cancel buttons. The caller handles the confirm button.
     */
    public MaterialDialog notifyPwd(Context context) {
        // The false argument places the custom view without wrapping it in a scroll view.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(context.getResources().getString(R.string.alter_pwd));
        builder.customView(R.layout.dialog_notify_pwd, false);
        builder.positiveText(context.getResources().getString(R.string.agree));
        builder.negativeText(context.getResources().getString(R.string.cancel));
        return builder.show();
    }
}
