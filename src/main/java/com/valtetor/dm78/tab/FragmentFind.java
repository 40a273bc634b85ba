/*
 * Shows a user profile in one RecyclerView through FindAdapter, with the data loaded by
 * FindPresenter. When MainActivity hosts it, the screen shows the signed-in account: the uid comes
 * from HTTPCenter and results are cached in DataCenter. Any other host is cast to
 * UserInfoActivity, and the screen then shows that user's profile along with the friend/follow
 * bar. The presenter callbacks update userInfo, the adapter, the pull-to-refresh state and the
 * loading dialog. Changing the avatar runs from the picker dialog to TakePhoto, then uploadAvatar,
 * updateUserInfo and finally onRefresh. A WebFinish subscription made in init reloads the profile,
 * and onDestroy releases it.
 */
package com.valtetor.dm78.tab;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andview.refreshview.XRefreshView;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.FindAdapter;
import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.UserData;
import com.valtetor.dm78.model.UserDataEntity;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.model.UserInfoBodyEntity;
import com.valtetor.dm78.model.UserInfoCreditListEntity;
import com.valtetor.dm78.model.UserInfoProfileListEntity;
import com.valtetor.dm78.model.UserItem;
import com.valtetor.dm78.model.upload.UploadAvatar;
import com.valtetor.dm78.reuse.UserInfoActivity;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.system.DataCenter;
import com.valtetor.dm78.rxbus.RxBus;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPCenter;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.system.rxevent.WebFinish;
import com.valtetor.dm78.tab.mvp.FindPresenter;
import com.valtetor.dm78.tab.mvp.IFind;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.RefreshUtils;
import com.valtetor.dm78.utils.TakePhotoUtils;
import com.valtetor.dm78.widgets.MaterialDialogUtils;
import com.valtetor.dm78.widgets.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class FragmentFind extends BaseFragment implements XRefreshView.XRefreshViewListener, OnItemClickListener, IFind,
        OnChildItemClicklistener, BaseRvAdapter.IHolderStatus, View.OnClickListener {
    /**
     * True when another user's profile is shown. It decides whether the friend/follow bar is
     * visible, whether results go to DataCenter, and whether tapping the avatar previews the image
     * or replaces it.
     */
    private boolean isOther = false;
    private UserInfo userInfo;
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @BindView(R.id.rl_index)
    RecyclerView rlFind;
    @BindView(R.id.rl_utils)
    RelativeLayout rlUtils;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_add_friend)
    TextView tvAddFriend;
    /**
     * -1 means there is no user to load. init then skips the request, and onRefresh sends the user
     * to login instead.
     */
    private int uid = -1;
    protected Gson gson = new Gson();
    protected ReminderDialog reminderDialog;
    private FindPresenter findPresenter;
    protected FindAdapter findAdapter;
    private FragmentActivity activity;
    private Subscription subscribe;
    /**
     * Last snapshot sent to the data screen. startUserData marks that this screen was opened, so
     * onResume reloads the profile once on return.
     */
    private UserData userData;
    private boolean startUserData;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against
        // container.
        return inflater.inflate(R.layout.fragment_userinfo, null);
    }

    @Override
    public void init() {
        reminderDialog = new ReminderDialog(ctx);
        findPresenter = new FindPresenter(this);
        activity = getActivity();
        findAdapter = new FindAdapter();
        rlFind.setLayoutManager(new LinearLayoutManager(ctx));
        rlFind.setAdapter(findAdapter);
        // Own-profile path, which starts from the cached info and the uid stored in HTTPCenter.
        if (activity instanceof MainActivity) {
            userInfo = DataCenter.getTDCenter().getUserInfo();
            isOther = false;
            if (userInfo != null) {
                TLog.d(TAG, "userInfo : " + userInfo.toString());
                uid = HTTPCenter.getWrapper().getUid();
                TLog.d(TAG, "init uid : " + uid);
            } else {
                // No cached info leaves uid at -1, so no request is made below.
                DIntent.login(ctx);
            }
        } else {
            // Every host other than MainActivity is assumed to be UserInfoActivity. The dialog
            // stays up until a presenter callback dismisses it.
            isOther = true;
            uid = ((UserInfoActivity) activity).getUID();
            reminderDialog.show();
        }
        if (uid != -1)
            findPresenter.getUserInfo(uid);
        int visibility = isOther ? View.VISIBLE : View.GONE;
        rlUtils.setVisibility(visibility);
        // For another user this runs with userInfo still null; the adapter gets the real model in
        // onGetUserInfoSuccess.
        findAdapter.setModel(userInfo, isOther);

        // Only pull-down refresh is used. Load-more is switched off, which is why onLoadMore is
        // empty.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(false);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setXRefreshViewListener(this);
        findAdapter.setHolderStausListenter(this);
        findAdapter.setOnItemClickListener(this);
        findAdapter.setOnItemChildClicklistener(this);
        // Subscribed once here, so that finishing a web page (such as the friend action in
        // onClick) triggers a reload.
        getWebFinish();
    }


    @Override
    public void onRefresh() {
        // The own-profile uid is read again, because login or logout elsewhere may have changed
        // it.
        if (!isOther)
            uid = HTTPCenter.getWrapper().getUid();
        if (uid == -1) {
            // No request will complete, so the spinner is stopped here rather than by a callback.
            xRefreshView.stopRefresh();
            DIntent.login(ctx);
        } else
            findPresenter.getUserInfo(uid);
    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {
        List<UserItem> userItemList = findAdapter.getUserItemList();
        if (userItemList != null) {
            String StringExtra = "";
            boolean status = true;
            String userItemType = "";
            // Position 0 is the header, so rows are offset by one: position 3 reads userItemList
            // index 2.
            if (position != 0) {
                UserItem userItem = userItemList.get(position - 1);
                String iconTitle;
                iconTitle = userItem.getIconTitle();
                // The last two characters of the title act as the key, for example a title ending
                // "ab" gives "ab". Titles need at least two characters.
                String titleExtra = iconTitle.substring(iconTitle.length() - 2);
                // The key is checked against the Constants groups in order, and the first match
                // wins. Setting status to false means the generic list screen is not opened.
                if (Constants.MY_ZI_LIAO.contains(titleExtra)) {
                    status = false;
                    userData = putUserData();
                    if (userData != null) {
                        // Makes onResume fetch the profile again after the data screen closes.
                        startUserData = true;
                        TLog.d(TAG, "userData : " + userData);
                        String userJson = gson.toJson(userData);
                        DIntent.userData(ctx, userJson);
                    }
                } else if (Constants.MY_XIANG_CE.contains(titleExtra)) {
                    status = false;
                } else if (Constants.MY_HAO_YOU.contains(titleExtra)) {
                    // The relation items set StringExtra, which leads to an "item_user" list. The
                    // content items below set userItemType instead.
                    StringExtra = HTTPStatus.FRIEND;
                } else if (Constants.MY_GUAN_ZHU.contains(titleExtra)) {
                    StringExtra = HTTPStatus.FOLLOW;
                } else if (Constants.MY_FEN_SI.contains(titleExtra)) {
                    StringExtra = HTTPStatus.FOLLOWED;
                } else if (Constants.MY_FA_BIAO.contains(titleExtra)) {
                    userItemType = "topic";
                } else if (Constants.MY_HUI_FU.contains(titleExtra)) {
                    userItemType = "reply";
                } else if (Constants.MY_SHOU_CANG.contains(titleExtra)) {
                    userItemType = "favorite";
                } else if (Constants.MY_CAO_GAO.contains(titleExtra)) {
                    status = false;
                } else if (Constants.MY_SHE_ZHI.contains(titleExtra)) {
                    status = false;
                    DIntent.set(ctx);
                }
                if (status) {
                    String itemType;
                    // An empty StringExtra gives "item_artcile". This includes titles that matched
                    // no group, which open that list with both extras empty.
                    if (TextUtils.isEmpty(StringExtra))
                        itemType = "item_artcile";
                    else itemType = "item_user";
                    DIntent.user(getActivity(), StringExtra, titleExtra, uid, userItemType, itemType, false);
                }
            }
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        // The dialog and the refresh spinner are settled before the result is inspected, whatever
        // the outcome.
        reminderDialog.dismiss();
        RefreshUtils.notifyRefreshStatus(xRefreshView);
        if (userInfo != null) {
            if (userInfo.getRs() == HTTPStatus.RS_SUCCESS) {
                this.userInfo = userInfo;
                findAdapter.setModel(userInfo, isOther);
                // Only the own profile is cached under uid; for another user the friend/follow
                // labels are refreshed instead.
                if (!isOther)
                    DataCenter.getTDCenter().setUserInfo(userInfo, uid);
                else
                    changeUtilsStatus();
            } else if (TextUtils.equals(userInfo.getErrcode(), HTTPStatus.NEED_LOGIN + "")) {
                DIntent.login(ctx);
                ToastUtils.showShortToast(userInfo.getHead().getErrInfo() + "");
            } else
                ToastUtils.showShortToast(userInfo.getErrcode() + "");
        }
    }


    /**
     * Flattens profileList and then creditList into key/value entries, keeping that order, tagged
     * with the current uid. It needs userInfo and its body to be loaded.
     */
    private UserData putUserData() {
        ArrayList<UserDataEntity> userDataEntities = new ArrayList<>();
        TLog.d(TAG, "putUserData1 userInfo :" + userInfo);
        UserInfoBodyEntity body = userInfo.getBody();
        List<UserInfoProfileListEntity> profileList = body.getProfileList();
        List<UserInfoCreditListEntity> creditList = body.getCreditList();
        body.getCreditShowList();
        for (UserInfoProfileListEntity userInfoProfileListEntity : profileList) {
            UserDataEntity userDataEntity = new UserDataEntity();
            userDataEntity.setDataKey(userInfoProfileListEntity.getTitle());
            userDataEntity.setDataValue(userInfoProfileListEntity.getData());
            userDataEntities.add(userDataEntity);
        }
        for (UserInfoCreditListEntity userInfoCreditListEntity : creditList) {
            UserDataEntity userDataEntity = new UserDataEntity();
            userDataEntity.setDataKey(userInfoCreditListEntity.getTitle());
            // Credit data is turned into text by concatenation.
            userDataEntity.setDataValue(userInfoCreditListEntity.getData() + "");
            userDataEntities.add(userDataEntity);
        }
        UserData userData = new UserData();
        userData.setUserId(uid);
        userData.setUserDataEntities(userDataEntities);
        return userData;
    }

    /**
     * A nonzero flag means the relation already exists, so the label offers to undo it. For
     * example, is_follow 1 shows un_follow and 0 shows follow.
     */
    private void changeUtilsStatus() {
        TLog.d(TAG, "changeUtilsStatus do");
        int isFriend = userInfo.getIsFriend();
        int is_follow = userInfo.getIs_follow();
        String addFriend = getResources().getString(R.string.add_friend);
        String unAddFriend = getResources().getString(R.string.un_add_friend);
        String follow = getResources().getString(R.string.follow);
        String unFollow = getResources().getString(R.string.un_follow);
        tvAddFriend.setText((isFriend != 0) ? unAddFriend : addFriend);
        tvFollow.setText((is_follow != 0) ? unFollow : follow);
    }


    @Override
    public void uploadAvatarSuccess(UploadAvatar uploadAvatar) {
        if (uploadAvatar != null) {
            if (uploadAvatar.getRs() == HTTPStatus.RS_SUCCESS) {
                // Sends the current gender and the new picture path, with empty strings and null
                // for the remaining fields. The dialog stays open through updateUserInfoSuccess
                // and the reload that follows.
                findPresenter.updateUserInfo(userInfo.getGender(), uploadAvatar.getPic_path(), "", "", null);
                TLog.d(TAG, "uploadAvatarSuccess : " + uploadAvatar);
            } else {
                ToastUtils.showShortToast(uploadAvatar.getErrcode());
                reminderDialog.dismiss();
            }
        }
    }

    @Override
    public void updateUserInfoSuccess(ResultResponse resultResponse) {
        if (resultResponse != null) {
            if (resultResponse.getRs() == HTTPStatus.RS_SUCCESS) {
                TLog.d(TAG, "updateUserInfoSuccess uid : " + uid);
                // Reloads through onRefresh, whose result dismisses the dialog. The errcode toast
                // is shown on both branches.
                onRefresh();
            } else
                reminderDialog.dismiss();
            ToastUtils.showShortToast(resultResponse.getErrcode());
        }
    }

    @Override
    public void onDoFollowSuccess(ResultResponse resultResponse) {
        if (resultResponse != null) {
            if (resultResponse.getRs() == HTTPStatus.RS_SUCCESS) {
                // The local flag is flipped instead of reloading: 1 becomes 0, and any other value
                // becomes 1. The labels are then redrawn.
                int is_follow = userInfo.getIs_follow();
                if (is_follow == 1)
                    userInfo.setIs_follow(0);
                else userInfo.setIs_follow(1);
                changeUtilsStatus();
            }
            ToastUtils.showShortToast(resultResponse.getErrcode());
        }
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {
        // Shared failure path that clears both loading indicators.
        RefreshUtils.notifyRefreshStatus(xRefreshView);
        reminderDialog.dismiss();
    }

    @Override
    public Context getContext() {
        return ctx;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The own profile re-reads the uid and the cached info, since login or settings screens
        // may have changed them while this was paused.
        if (!isOther) {
            uid = HTTPCenter.getWrapper().getUid();
            TLog.d(TAG, "onResume : " + uid);
            userInfo = DataCenter.getTDCenter().getUserInfo();
            TLog.d(TAG, "onResume userInfo :" + userInfo);
            if (userInfo != null)
                findAdapter.setModel(userInfo, isOther);
            // One-shot reload after returning from the data screen opened in onRvItemClick.
            if (startUserData) {
                findPresenter.getUserInfo(uid);
                startUserData = false;
            }
        }
    }

    @Override
    public void onItemChildClick(View v, int position) {
        switch (v.getId()) {
            case R.id.whiv_avatar:
                if (userInfo != null) {
                    final String icon = userInfo.getIcon();
                    // A single-element list, previewed starting at index 0.
                    final ArrayList<String> icons = new ArrayList<String>() {{
                        add(icon);
                    }};
                    // Another user's avatar can only be viewed. The own avatar opens the
                    // camera/gallery choice handled by listCallback.
                    if (isOther)
                        DIntent.showImage(ctx, icons, 0);
                    else
                        MaterialDialogUtils.get().showSelectCameraList(ctx, getResources().getString(R.string.select_pic), listCallback);
                }
                break;
            // Logout clears the DataCenter entry while uid still holds the old value, then resets
            // the adapter, uid and HTTPCenter credentials before opening login.
            case R.id.tv_logout:
                if (userInfo == null) DIntent.login(ctx);
                else {
                    DataCenter.getTDCenter().setUserInfo(null, uid);
                    findAdapter.setModel(null, isOther);
                    userInfo = null;
                    uid = -1;
                    HTTPCenter.getWrapper().setUid(uid);
                    HTTPCenter.getWrapper().setSecret("");
                    HTTPCenter.getWrapper().setToken("");
                    DIntent.login(ctx);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void holderInitSuccessed(BaseRvAdapter adapter) {
        // Registers the view ids whose clicks the adapter forwards. The avatar and logout ids
        // arrive in onItemChildClick.
        findAdapter.setViewCilckById(new int[]{R.id.rl_root, R.id.whiv_avatar, R.id.tv_logout});
    }

    @Override
    public void takeSuccess(TResult result) {
        TLog.d(TAG, "TResult : " + result);
        // Only the first returned image is used, taken by its original path. The dialog covers the
        // upload.
        TImage tImage = result.getImages().get(0);
        String newIconPath = tImage.getOriginalPath();
        TLog.d(TAG, "newIconPath : " + newIconPath);
        reminderDialog.show();
        findPresenter.uploadAvatar(newIconPath);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        TLog.d(TAG, "takeCancel : ");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        TLog.d(TAG, "takeFail : ");
    }

    @OnClick({R.id.tv_add_friend, R.id.tv_follow})
    @Override
    public void onClick(View v) {
        // The bar can be tapped before the profile has loaded, so nothing happens until userInfo
        // exists.
        if (userInfo == null)
            return;
        switch (v.getId()) {
            case R.id.tv_add_friend:
                // A friend change is done on a web page. Its WebFinish event then reloads the
                // profile.
                String act = (userInfo.getIsFriend() == 0) ? "add" : "ignore";
                //加好友和取消好友
                String adminView = HTTPCenter.getWrapper().getAdminView(uid, act);
                DIntent.web(ctx, adminView);
                break;
            case R.id.tv_follow:
                // A follow change goes through the presenter and returns to onDoFollowSuccess,
                // which flips the flag locally.
                String follow = (userInfo.getIs_follow() == 0) ? "follow" : "unfollow";
                //关注和取消关注
                findPresenter.userAdmin(uid, follow);
                break;
            default:
                break;
        }
    }

    public MaterialDialog.ListCallback listCallback = new MaterialDialog.ListCallback() {

        @Override
        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            // Position 0 captures with the camera and position 1 picks from the gallery. Both crop
            // with getCropOptions11 into the TakePhotoUtils URI, and the result arrives in
            // takeSuccess, takeCancel or takeFail.
            switch (position) {
                case 0:
                    Uri uri = TakePhotoUtils.getUri();
                    getTakePhoto().onPickFromCaptureWithCrop(uri, TakePhotoUtils.getCropOptions11());
                    break;
                case 1:
                    getTakePhoto().onPickFromGalleryWithCrop(TakePhotoUtils.getUri(), TakePhotoUtils.getCropOptions11());
                    break;
                default:
                    break;
            }
        }
    };

    public void getWebFinish() {
        // The subscription is kept so onDestroy can release it. A second call would replace the
        // reference held in subscribe.
        subscribe = RxBus.getInstance().getEvent(WebFinish.class).subscribe(new Action1<WebFinish>() {
            @Override
            public void call(WebFinish webFinish) {
                // The event may arrive at any time; the reload uses whatever uid is current.
                if (findPresenter != null)
                    findPresenter.getUserInfo(uid);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscribe is assigned in init, so this relies on init having run.
        if (!subscribe.isUnsubscribed())
            subscribe.unsubscribe();
    }

    private Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", ctx.getPackageName());
        }
        return localIntent;
    }

}
