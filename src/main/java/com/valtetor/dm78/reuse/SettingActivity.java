/*
 * Builds a five-row settings list and routes row clicks and switch changes to separate handlers:
 * row 0 opens a password dialog, and rows 1 to 4 toggle reminder and location options. A password
 * entry that passes the empty-field checks goes to SettingPresenter.updateUserInfo while a
 * ReminderDialog stays up. The presenter answers through updateInfoSuccess or onNetFailed, and
 * both close that dialog. On a successful change, the new password held in pwdNewText is written
 * into the locally cached login JSON for the current user. initView must run first, because it
 * creates every helper the handlers use.
 */
package com.valtetor.dm78.reuse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnCheckedChangeListener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.find.NormalFindTitleActivity;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.SettingEntity;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.model.UserLogin;
import com.valtetor.dm78.cache.ModelCache;
import com.valtetor.dm78.reuse.mvp.ISetting;
import com.valtetor.dm78.reuse.mvp.SettingAdapter;
import com.valtetor.dm78.reuse.mvp.SettingPresenter;
import com.valtetor.dm78.system.DataCenter;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.db.DBHelper;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.utils.PermissionCenter;
import com.valtetor.dm78.widgets.MaterialDialogUtils;
import com.valtetor.dm78.widgets.PwdInputView;
import com.valtetor.dm78.widgets.ReminderDialog;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ***************************************
 * 设置
 * **************************************
 */

public class SettingActivity extends NormalFindTitleActivity implements OnItemClickListener, ISetting , OnCheckedChangeListener{


    @BindView(R.id.recycler)
    RecyclerView recycler;
    protected SettingPresenter settingPresenter;
    protected SettingAdapter settingAdapter;
    /**
     * Row order is the contract here: list index 0 to 4 is the position that onRvItemClick and
     * onChecked switch on, so reordering rows means changing both handlers.
     */
    protected List<SettingEntity> settingEntities;
    private PermissionCenter manager;
    /**
     * Both input fields belong to the dialog most recently opened from row 0, and they are looked
     * up again on every open.
     */
    private PwdInputView pwdNew;
    private PwdInputView pwdOld;
    protected ReminderDialog reminderDialog;
    private MaterialDialog materialDialog;
    private DataCenter tdCenter;
    private Gson gson;
    private DBHelper dbHelper;
    private UserInfo userInfo;
    private String pwdOldText;
    /**
     * Kept after the request is sent, because updateInfoSuccess writes this value into the cached
     * login once the server confirms the change.
     */
    private String pwdNewText;


    @Override
    public View createView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_setting, null);
    }



    @Override
    public void initView() {
        gson = new Gson();
        settingPresenter = new SettingPresenter(this);
        tdCenter = DataCenter.getTDCenter();
        dbHelper = DBHelper.getDBHelper();
        userInfo = tdCenter.getUserInfo();
        // The second argument is false only for row 0, the password row; rows 1 to 4 are the ones
        // onChecked handles.
        settingEntities = new ArrayList<SettingEntity>() {
            {
                add(new SettingEntity(getResources().getString(R.string.change_password), false));
                add(new SettingEntity(getResources().getString(R.string.reminder_reply), true));
                add(new SettingEntity(getResources().getString(R.string.reminder_at,"@"), true));
                add(new SettingEntity(getResources().getString(R.string.reminder_friend), true));
                add(new SettingEntity(getResources().getString(R.string.reminder_location_info), true));
            }
        };
        reminderDialog = new ReminderDialog(this);
        tvRelationTitle.setText(getResources().getString(R.string.setting));
        settingAdapter = new SettingAdapter();
        settingAdapter.setOnItemClickListener(this);
        settingAdapter.setOnChangeListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(settingAdapter);
        settingAdapter.setDatas(settingEntities);


    }

    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {
        // Only position 0 reacts; clicks on the other rows fall through and do nothing.
        switch (position){
            case 0:
                materialDialog = MaterialDialogUtils.get().notifyPwd(this);
                View customView = materialDialog.getCustomView();
                pwdNew = (PwdInputView) customView.findViewById(R.id.pwd_new);
                pwdOld = (PwdInputView) customView.findViewById(R.id.pwd_old);
                // Replacing the positive button's listener means the dialog is closed only by
                // notifyPwd, so it stays open behind a toast when a field is empty.
                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyPwd();
                    }
                });
                break;
        }
    }

    /**
     * Checks the old password before the new one, so with both fields empty only the old-password
     * toast appears. When both are filled, the presenter gets both texts with the "password" tag,
     * the input dialog closes and the ReminderDialog waits for the presenter's callback.
     */
    private void notifyPwd() {
        pwdNewText = pwdNew.getText();
        pwdOldText = pwdOld.getText();
        if(TextUtils.isEmpty(pwdOldText)){
            ToastUtils.showShortToast(getResources().getString(R.string.password_old_canot_empty));
        }else if(TextUtils.isEmpty(pwdNewText)){
            ToastUtils.showShortToast(getResources().getString(R.string.password_new_canot_empty));
        }else{
            settingPresenter.updateUserInfo(0,null,pwdNewText,pwdOldText,"password");
            materialDialog.dismiss();
            reminderDialog.show();
        }
    }

    @Override
    public void onChecked(CompoundButton buttonView, boolean isChecked, int position) {
        // Positions 1 to 3 only store the new switch state in DataCenter; position 4 goes through
        // the permission flow and stores nothing here.
        if(position == 1){
            tdCenter.setReplyReminder(isChecked);
        }else if(position == 2){
            tdCenter.setAtReminder(isChecked);
        }else if(position ==3){
            tdCenter.setFriendReminder(isChecked);
        }else if(position ==4){
            if(isChecked){
                // Turning location on requests the location permissions. On denial the list is
                // redrawn, so the row is rebound from the adapter's data instead of keeping the
                // state the user just tapped. The success callback does nothing.
                PermissionCenter.getManager().applyPermission(-0x9996,PermissionCenter.getManager().locationPermissions,null,new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        settingAdapter.notifyDataSetChanged();
                    }
                },true);

            }else{
                // Turning location off revokes nothing in code; this dialog sends the user to the
                // system app-details screen instead. The local dialog shadows the materialDialog
                // field, so the password dialog reference is left untouched.
                final MaterialDialog materialDialog = MaterialDialogUtils.get().showBasic(this,"取消权限","请在权限管理中关闭相应权限",getResources().getString(R.string.agree),null);
                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                        startActivity(getAppDetailSettingIntent());
                    }
                });

            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {
        reminderDialog.dismiss();
    }

    @Override
    public void updateInfoSuccess(ResultResponse resultResponse) {
        reminderDialog.dismiss();
        if(resultResponse != null){
            if(resultResponse.getRs() == HTTPStatus.RS_SUCCESS) {
                ToastUtils.showShortToast("修改成功");
                List<ModelCache> modelCaches = dbHelper.queryCacheListByUserName(userInfo.getName());
                for (ModelCache caches : modelCaches) {
                    String cachesJson = caches.getJson();
                    UserLogin cacheModel = gson.fromJson(cachesJson, UserLogin.class);
                    TLog.e(TAG, "cacheModel : "+cacheModel.toString());
                    if(userInfo.getName().equalsIgnoreCase(cacheModel.getUsername())){
                        TLog.e(TAG, "caches equalsIgnoreCase : "+caches.toString());
                        cacheModel.setPasswrod(pwdNewText);
                        caches.setJson(gson.toJson(cacheModel));
                        TLog.d(TAG, "setting : "+caches);
                        dbHelper.updateCache(caches);
                        break;
                    }
                }

            }else{
                ToastUtils.showShortToast(resultResponse.getHead().getErrInfo());
            }
        }
    }

    /**
     * Targets the per-app system settings page for this package. API 9 and later use the
     * application-details action with a package URI; older releases name the settings component
     * directly and pass the package as an extra. NEW_TASK is set in both cases.
     */
    private Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return localIntent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PermissionCenter is initialised with this activity on every resume. The rows are also
        // redrawn, for example after the user returns from the app-details screen.
        PermissionCenter.init(this);
        settingAdapter.notifyDataSetChanged();
    }
}
