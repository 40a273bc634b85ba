/*
 * Checks whether the app's manifest declares a permission and requests runtime permissions through
 * AndPermission. init must be called with an activity before applyPermission, which reads that
 * activity from a weak reference shared by the singleton. Each request either shows the library's
 * own rationale dialog or hands the rationale to a listener from the caller.
 */
package com.valtetor.dm78.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;

import com.valtetor.dm78.ui.base.BaseLoadingActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.Request;

public class PermissionManager {
    /**
     * Weak so a finished activity can be collected; once cleared, or before init, requests are
     * built with a null context.
     */
    private static WeakReference<BaseLoadingActivity> sActivityRef;
    private PermissionManager(){}

    public static PermissionManager getManager(){
        return Holder.permissionManager;
    }

    /**
     * The holder class creates the single instance on the first getManager call.
     */
    private static class Holder {
       public static PermissionManager permissionManager = new PermissionManager();
    }

    public static boolean hasPermissionInManifest(Context context, String permissionName) {
        String packageName = context.getPackageName();
        String[] packageArray = new String[0];
        try {
            // A missing package is only logged; the empty array then makes the method return
            // false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            packageArray = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageArray == null || packageArray.length <= 0) {
            return false;
        }
        for (String p : packageArray) {
            if (p.equals(permissionName)) {
                return true;
            }
        }
        return false;
    }

    public static void init(BaseLoadingActivity baseActivity) {
        sActivityRef = new WeakReference<>(baseActivity);
    }

    /**
     * return void
     * @param requestCode
     * @param permissions
     * @param call
     * @param isNeedReason 是否需要解释
     */
    public void applyPermission(int requestCode, String[] permissions, RationaleListener call, boolean isNeedReason) {
        Request actionListener = null;
        final BaseLoadingActivity mContext = sActivityRef == null ? null : sActivityRef.get();

        // With isNeedReason set, call is ignored and the library's rationale dialog is shown on
        // the same activity.
        if (isNeedReason) {
            actionListener = AndPermission.with(mContext)
                    .requestCode(requestCode)
                    .permission(permissions)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(mContext, rationale).show();
                        }
                    });
        }else {
            // Otherwise the caller's listener handles the rationale when given; a null call builds
            // the request with no rationale handler.
            actionListener = call == null ? AndPermission.with(mContext)
                    .requestCode(requestCode)
                    .permission(permissions)
                    :
                    AndPermission.with(mContext)
                            .requestCode(requestCode)
                            .permission(permissions)
                            .rationale(call);
        }




        // Nothing is requested until start runs, whichever branch built the request.
        actionListener.start();
    }
}
