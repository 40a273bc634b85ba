package com.valtetor.dm78.tab;

import android.Manifest;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.fragmentnavigator.FragmentNavigator;
import com.baidu.mobstat.StatService;
import com.valtetor.dm78.utils.SPUtils;
import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.FragmentAdapter;
import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.base.NormalActivity;
import com.valtetor.dm78.model.Heart;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.system.DataCenter;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.DmSpUtils;
import com.valtetor.dm78.utils.PermissionCenter;
import com.valtetor.dm78.utils.polling.PollingService;
import com.valtetor.dm78.utils.polling.PollingUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends NormalActivity implements View.OnClickListener {

    @BindView(R.id.fr_content)
    FrameLayout    frContent;
    Bundle savedInstanceState;

    ///////////////////////////////////////////////////////////////////////////
    // 分类标识
    ///////////////////////////////////////////////////////////////////////////
    protected int INDEX     = 0;
    protected int COMMUNITY = 1;
    protected int MESSAGE   = 2;
    protected int FIND      = 3;
    ///////////////////////////////////////////////////////////////////////////
    // 底部导航控件
    ///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.rl_index)
    RelativeLayout rlIndex;
    @BindView(R.id.iv_index)
    ImageView      ivIndex;
    @BindView(R.id.tv_index)
    TextView       tvIndex;

    @BindView(R.id.rl_community)
    RelativeLayout rlCommunity;
    @BindView(R.id.iv_community)
    ImageView      ivCommunity;
    @BindView(R.id.tv_community)
    TextView       tvCommunity;

    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.iv_add)
    ImageView      ivAdd;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.iv_message)
    ImageView      ivMessage;
    @BindView(R.id.tv_message)
    TextView       tvMessage;

    @BindView(R.id.rl_find)
    RelativeLayout rlFind;
    @BindView(R.id.iv_find)
    ImageView      ivFind;
    @BindView(R.id.tv_find)
    TextView       tvFind;
    @BindView(R.id.rl_group)
    RelativeLayout rlGroup;
    @BindView(R.id.iv_refresh_icon)
    ImageView      ivRefreshIcon;
    ///////////////////////////////////////////////////////////////////////////
    // fragment集合
    ///////////////////////////////////////////////////////////////////////////
    protected List<BaseFragment> fragments;
    private   FragmentAdapter                                       fragmentAdapter;
    protected FragmentNavigator                                     mFragmentNavigator;
    /**
     * 标题
     */
    protected String[] titles;
    private int switchTag;
    protected Gson gson=new Gson();
    protected boolean isRefresh=false;

    @BindView(R.id.rl_mask)
    RelativeLayout rlMask;
    @BindView(R.id.iv_iocn)
    ImageView      ivIocn;
    @BindView(R.id.tv_title)
    TextView       tvTitle;
    @BindView(R.id.ll_main)
    LinearLayout   llMain;
    @BindView(R.id.v_line)
    View           vLine;
    @BindView(R.id.v_circle_red)
    View           vCircleRed;

    protected boolean initData;

    private boolean hasStartAlpha;
    @Override
    public View createRootView(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        if(savedInstanceState!=null){
            TLog.d(TAG,"savedInstanceState : "+savedInstanceState.toString());
        }

        return getLayoutInflater().inflate(R.layout.activity_main2, null);
    }

    @Override
    public void init() {
        TLog.e(TAG, "init");
        ///////////////////////////////////////////////////////////////////////////
        // 渠道统计
        ///////////////////////////////////////////////////////////////////////////
        String channel = WalleChannelReader.getChannel(getApplicationContext());
        StatService.setAppChannel(this, channel, true);
        ///////////////////////////////////////////////////////////////////////////
        // 消息提醒
        ///////////////////////////////////////////////////////////////////////////
        PollingService.setMainActivity(this);
        PollingUtils.startPollingService(this, 30, PollingService.class, "com.ryantang.service.PollingService");
        ///////////////////////////////////////////////////////////////////////////
        // 权限
        ///////////////////////////////////////////////////////////////////////////
        PermissionListener permissionListener = getPermissionListener();
        PermissionCenter.getManager().applyPermission(1000,new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        },null,permissionListener,true);

        titles = new String[]{getString(R.string.tab_index), getString(R.string.tab_community), getString(R.string.tab_message), getString(R.string.tab_find)};
        fragments = new ArrayList<BaseFragment>() {
            {
                add(new FragmentIndex2());
                add(new FragmentCommunity());
                message = new FragmentMessage();
                add(message);
                add(new FragmentFind());
            }
        };

        fragmentAdapter = new FragmentAdapter();
        fragmentAdapter.setFragments(fragments, TAG);
        mFragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), fragmentAdapter, R.id.fr_content);
        mFragmentNavigator.setDefaultPosition(INDEX);
        mFragmentNavigator.onCreate(savedInstanceState);

        mFragmentNavigator.showFragment(INDEX);
        switchMenu(mFragmentNavigator.getCurrentPosition());
        TLog.e(TAG,"init end");

        TLog.e(TAG,"init end fragments : "+fragments);
        for(BaseFragment fragment:fragments){
            TLog.d(TAG,"fragment : "+fragment);
        }

    }

    private PermissionListener getPermissionListener() {
        return new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        };
    }

    private void switchMenu(int currentPosition) {
        //底部菜单样式切换
        tvTitle.setText(titles[currentPosition]);
        //首页
        ivIndex.setSelected(currentPosition == INDEX);
        tvIndex.setSelected(currentPosition == INDEX);
        //全部
        ivCommunity.setSelected(currentPosition == COMMUNITY);
        tvCommunity.setSelected(currentPosition == COMMUNITY);
        //消息
        ivMessage.setSelected(currentPosition == MESSAGE);
        tvMessage.setSelected(currentPosition == MESSAGE);
        //发现
        ivFind.setSelected(currentPosition == FIND);
        tvFind.setSelected(currentPosition == FIND);

        ivRefreshIcon.setVisibility(currentPosition == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void operation() {
        TLog.e(TAG, "operation");

    }

    @Override
    @OnClick({R.id.rl_index, R.id.rl_community, R.id.rl_add, R.id.rl_message, R.id.rl_find, R.id.rl_group})
    public void onClick(View view) {
        UserInfo userInfo = DataCenter.getTDCenter().getUserInfo();
        switch (view.getId()) {
            case R.id.rl_index:
                //首页
                viewScale(ivIndex);
                switchTag = INDEX;
                break;
            case R.id.rl_community:
                //全部
                viewScale(ivCommunity);
                switchTag = COMMUNITY;
                break;
            case R.id.rl_add:
                //登录才能操作，跳转登录页面
                if (!isLogin(userInfo)) {
                    DIntent.post(this);
                } else {
                    return;
                }
                break;
            case R.id.rl_message:
                //登录才能操作，跳转登录页面
                if (!isLogin(userInfo)) {
                    viewScale(ivMessage);
                    switchTag = MESSAGE;
                    // 隐藏红点
                    circleRedGone();
                } else {
                    return;
                }
                break;
            case R.id.rl_find:
                //发现
                viewScale(ivFind);
                switchTag = FIND;
                break;
            case R.id.rl_group:
                isRefresh = true;
                changeMainIcon();
                FragmentIndex2 index = (FragmentIndex2) fragments.get(INDEX);
                index.refresh();
                break;
        }
        switchFragment(switchTag);
    }

    private boolean isLogin(UserInfo userInfo) {
        boolean result = false;
        if (userInfo == null) {
            result = true;
            DIntent.login(this);
        }
        return result;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void viewScale(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1.2f,0,1.2f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        view.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 开始透明移除动画
     */
    public void startScaleAlphaAnimation() {
        //动画集
        AnimationSet animationSet = new AnimationSet(false);
        // 渐变
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        // 缩放
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,5.0f,1.0f,5.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        // 同时变化
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.setDuration(1500);
        // 弹回的效果
        scaleAnimation.setInterpolator(new AnticipateOvershootInterpolator());

        rlMask.startAnimation(alphaAnimation);
        ivIocn.startAnimation(animationSet);
        // 监听
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 隐藏
                maskGone();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 隐藏
     */
    public void maskGone() {
        rlMask.setVisibility(View.GONE);
        ivIocn.setVisibility(View.GONE);
    }

    private void switchFragment(int i) {
        if (null != mFragmentNavigator) {
            mFragmentNavigator.showFragment(i);
            switchMenu(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TLog.e(TAG, "onDestroy");
    }

    public FragmentMessage message;
    void circleRedGone() {
        message.heartInfo();

        if(vCircleRed.getVisibility()!=View.GONE){
            vCircleRed.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLog.e(TAG, "onResume");
        SPUtils sp=DmSpUtils.getSp();
        String heartJson = sp.getString(Constants.HEART);
        if(!TextUtils.isEmpty(heartJson)){
            Heart heart = gson.fromJson(heartJson, Heart.class);
            showCircleRed(heart);
        }
    }

    private void showCircleRed(Heart heart) {

        Heart.BodyEntity body = heart.getBody();
        if(body==null||body.getReplyInfo()==null||body.getAtMeInfo()==null||body.getFriendInfo()==null){
            return;
        }
        TLog.d(TAG,"showCircleRed : "+body);
        int atCount = body.getAtMeInfo().getCount();
        int fCount = body.getFriendInfo().getCount();
        int replyCount = body.getReplyInfo().getCount();
        int total = atCount + fCount + replyCount;
        if(total>0){
            circleRedShow();
        }
    }

    public void circleRedShow() {
        if(vCircleRed.getVisibility()==View.GONE){
            vCircleRed.setVisibility(View.VISIBLE);
        }
    }

    public void changeMainIcon() {

        TLog.d(TAG,"changeMainIcon : "+isRefresh);
        if(isRefresh){
            ivRefreshIcon.setImageResource(R.mipmap.img_main_close);
        }else{
            ivRefreshIcon.setImageResource(R.mipmap.img_main_refresh);
        }

    }
}
