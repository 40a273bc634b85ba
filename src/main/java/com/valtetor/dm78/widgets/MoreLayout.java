/*
 * A tool panel shown beside a post editor, with rows for attaching a location, mentioning users,
 * picking gallery images and taking a photo. Construction inflates layout_more into this view,
 * binds its rows, fills the address row at once if location permission is already held, and
 * subscribes to LocationEvent on the RxBus. The subscription is dropped on detach and re-created
 * on attach. Hosts supply collaborators through setters: setActivity for the mention screen,
 * setTakePhoto for the picture and camera rows, and setEditView so the panel hides when the editor
 * is tapped or focused.
 */
package com.valtetor.dm78.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.jph.takephoto.app.TakePhoto;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.TakePhotoActivity;
import com.valtetor.dm78.system.DataCenter;
import com.valtetor.dm78.system.LocationUtils;
import com.valtetor.dm78.rxbus.RxBus;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.rxevent.LocationEvent;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.PermissionCenter;
import com.valtetor.dm78.utils.TakePhotoUtils;
import com.shuyu.textutillib.widget.EditTextEmoji;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Description: 说说-图片视频-更多
 */
public class MoreLayout extends LinearLayout implements View.OnClickListener {

    protected String TAG = "MoreLayout";

    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.rl_at)
    RelativeLayout rlAt;
    @BindView(R.id.rl_pic)
    RelativeLayout rlPic;
    @BindView(R.id.rl_canmera)
    RelativeLayout rlCanmera;
    @BindView(R.id.rl_show_location)
    RelativeLayout rlShowLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    /**
     * Both location permissions are checked together in initView and confirmLocation, and
     * requested together as one group.
     */
    protected String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Set only by initView outside edit mode; until then this and tdCenter are null, which onClick
     * and setLocation() do not check.
     */
    private PermissionCenter manager;

    private DataCenter tdCenter;

    protected Context context;
    /**
     * Null until setActivity is called; only the mention row reads it.
     */
    protected Activity activity;

    /**
     * The one- and two-argument constructors delegate here with null attrs and style 0, so
     * initView runs exactly once per instance.
     */
    public MoreLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public MoreLayout(Context context) {
        this(context, null);
    }

    public MoreLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        TLog.e(TAG, "initView");
        TLog.e(TAG, "isInEditMode : " + isInEditMode());
        // In a layout editor preview the method returns before inflating, so the bound views and
        // managers stay null.
        if (isInEditMode()) {
            TLog.e(TAG, "isInEditMode return ");
            return;
        }

        tdCenter = DataCenter.getTDCenter();
        TLog.e(TAG, "tdCenter : " + tdCenter);
        // With attachToRoot true, inflate returns this view itself, so binding rootView fills this
        // class's @BindView fields.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_more, this, true);
        TLog.e(TAG, "inflate : " + rootView);
        ButterKnife.bind(rootView);
        manager = PermissionCenter.getManager();
        TLog.e(TAG, "enablePermission : 1 ");
        // Without permission the address row is left as the layout defines it until the user taps
        // the location row.
        if (manager.enablePermission(permissions)) {
            setLocation();
        }
        TLog.e(TAG, "enablePermission : 2 ");
        // Every instance subscribes separately and receives later location events while attached.
        regisiterRxBus();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @OnClick({R.id.rl_location,
            R.id.rl_at,
            R.id.rl_pic,
            R.id.rl_canmera,
            R.id.rl_show_location})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_location:
                // The location row first needs DataCenter to report location info; only then does
                // it check or request permission.
                if (tdCenter.isLocationInfo()) {
                    confirmLocation();
                } else {
                    ToastUtils.showShortToast(this.getResources().getString(R.string.reminder_location));
                }
                break;
            case R.id.rl_at:
                if (tdCenter.canAt()) {
                    DIntent.atUserList(activity);
                } else {
                    ToastUtils.showShortToast(context.getResources().getString(R.string.no_at));
                }
                break;
            case R.id.rl_pic:
                // Up to 5 images, compressed with TakePhotoUtils settings; the tap does nothing
                // until setTakePhoto has run.
                if(takePhoto != null) {
                    takePhoto.onEnableCompress(TakePhotoUtils.configCompress(), false);
                    takePhoto.onPickMultiple(5);
                }
                break;
            case R.id.rl_canmera:
                // A fresh output Uri is taken for each capture, and the photo is cropped with the
                // shared crop options.
                Uri uri = TakePhotoUtils.getUri();
                TLog.d(TAG, "uri : " + uri);
                this.takePhoto.onPickFromCaptureWithCrop(uri, TakePhotoUtils.getCropOptions());
                break;
            case R.id.rl_show_location:
                // When enableLocationPermission returns false the tap does nothing and shows no
                // reminder.
                if (PermissionCenter.getManager().enableLocationPermission()) {
                    if (tdCenter.isLocationInfo()) {
                        DIntent.showLocation(context, false);
                    } else {
                        ToastUtils.showShortToast(this.getResources().getString(R.string.reminder_location));
                    }
                }
                break;
        }
    }

    /**
     * The request uses code 1000 and needs the view's own context to be an AppCompatActivity; with
     * any other context nothing is requested. On success the listener calls isLocation, which
     * refreshes the row.
     */
    private void confirmLocation() {
        TLog.d(TAG, "confirmLocation");
        if (manager.enablePermission(permissions)) {
            setLocation();
        } else {
            Context context = getContext();
            if (context instanceof AppCompatActivity) {
                manager.applyPermission(1000, (AppCompatActivity) context, permissions, null, getPermissionListener(), true);
            }
        }
    }

    private void setLocation() {
        // The row is shown first, then hidden again below if DataCenter has no location info.
        if (rlShowLocation.getVisibility() == View.GONE) {
            rlShowLocation.setVisibility(View.VISIBLE);
        }
        if (tdCenter.isLocationInfo()) {
            String addrStr = LocationUtils.get().getAddrStr();
            TLog.e(TAG, "addrStr : " + addrStr);
            // Retries the read up to 3 more times, so at most 4 reads with no wait between them;
            // if all are empty the label is set to the empty value.
            int num = 0;
            while(TextUtils.isEmpty(addrStr) && num < 3) {
                num++;
                addrStr = LocationUtils.get().getAddrStr();
            }
            tvLocation.setText(addrStr);
        } else {
            rlShowLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry that reruns the permission-free refresh of the address row.
     */
    public void isLocation() {
        setLocation();
    }

    /**
     * Null until setTakePhoto; the picture and camera rows use it.
     */
    protected TakePhoto takePhoto;

    public void setTakePhoto(@NonNull TakePhotoActivity takePhotoActivity) {
        takePhoto = takePhotoActivity.getTakePhoto();
    }

    /**
     * Tapping the editor, or the editor gaining focus, hides this panel; losing focus does not
     * show it again.
     */
    public void setEditView(@NonNull EditTextEmoji editView) {
        editView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreLayout.this.setVisibility(GONE);
            }
        });
        editView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MoreLayout.this.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Claims every touch that reaches the panel itself, so touches on its empty space do not pass
     * to views behind it; clickable rows still get their taps first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Holds only the latest subscription, since each regisiterRxBus call overwrites it.
     */
    private Subscription locationSubscription;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-subscribes only when no live subscription exists, so the first attach after the
        // constructor's subscription adds no second one.
        if (!isInEditMode() && (locationSubscription == null || locationSubscription.isUnsubscribed())) {
            regisiterRxBus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    public void regisiterRxBus() {
        TLog.e(TAG, "regisiterRxBus : ");
        RxBus rxBus = RxBus.getInstance();
        // An event is applied only when it is non-null, carries a non-empty string and reports
        // isLocation() as false.
        locationSubscription = rxBus.getEvent(LocationEvent.class).subscribe(new Action1<LocationEvent>() {
            @Override
            public void call(LocationEvent locationEvent) {
                TLog.e(TAG, "regisiterRxBus getEvent");
                if (locationEvent != null && !TextUtils.isEmpty(locationEvent.getLocationStr())
                        && !locationEvent.isLocation()) {
                    setLocation(locationEvent.getLocationStr());
                }
            }
        });
    }

    /**
     * Last string passed to setLocation(String); the no-argument setLocation updates only the
     * label, so this can differ from the shown text.
     */
    protected String locationStr;

    public void setLocation(String locationStr) {
        TLog.e(TAG, "setLocation");
        this.locationStr = locationStr;
        // The label is null when binding was skipped in edit mode.
        if (tvLocation != null) {
            tvLocation.setText(locationStr);
        }
    }

    public String getLocationStr() {
        return locationStr;
    }

    /**
     * Only success refreshes the row; a denial leaves the panel unchanged.
     */
    private PermissionListener getPermissionListener() {
        return new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                isLocation();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        };
    }

}
