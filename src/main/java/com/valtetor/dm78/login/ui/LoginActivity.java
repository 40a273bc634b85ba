/*
 * Login screen that checks the two input fields, sends the credentials through LoginPresenter and,
 * on success, saves the account locally and loads the user profile before closing. Saved accounts
 * are read at startup from cache rows keyed by TAG, decoded from JSON into userList, and the first
 * one pre-fills the form. Clearing the username field opens a drop-down of saved accounts, and
 * picking one fills both fields. The progress dialog appears once the login request is sent. It is
 * dismissed on any failure, on a non-success login code, or when the profile reply arrives.
 */
package com.valtetor.dm78.login.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.UserLoginAdapter;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.NormalActivity;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.login.mvp.ILogin;
import com.valtetor.dm78.login.mvp.LoginPresenter;
import com.valtetor.dm78.model.LoginModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.model.UserLogin;
import com.valtetor.dm78.cache.ModelCache;
import com.valtetor.dm78.system.DataCenter;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.db.DBHelper;
import com.valtetor.dm78.system.http.HTTPCenter;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.widgets.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @info: 登录界面
 */
public class LoginActivity extends NormalActivity implements View.OnClickListener, ILogin, TextWatcher, OnItemClickListener, PopupWindow.OnDismissListener {
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.ll_username)
    LinearLayout llUsername;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_find_passwrod)
    TextView tvFindPasswrod;
    @BindView(R.id.v_line)
    View vLine;
    /**
     * Holds the credentials last typed or picked; onLoginSuccess saves these values, so they must
     * be set before login is sent.
     */
    private String username;
    private String password;
    private DBHelper dbHelper;
    protected Gson gson = new Gson();
    /**
     * Saved accounts decoded in init, in the order queryCacheList returns them; index 0 pre-fills
     * the form. A login made later in the same screen does not add to this list.
     */
    protected List<UserLogin> userList = new ArrayList<UserLogin>();
    /**
     * 已保存用户的选择弹窗
     */
    protected PopupWindow mPopWindow;
    LoginPresenter loginPresenter;
    protected ReminderDialog mReminderDialog;
    /**
     * Rebuilt on every createPop call; onRvItemClick reads the picked account from it.
     */
    public UserLoginAdapter mUserLogin;

    @Override
    public View createRootView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_login2, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void init() {
        dbHelper = DBHelper.getDBHelper();
        mReminderDialog = new ReminderDialog(this);
        loginPresenter = new LoginPresenter(this);
        btnLogin.setOnClickListener(this);
        //获取本地保存用户名
        List<ModelCache> modelCaches = dbHelper.queryCacheList(TAG);
        for (ModelCache cache : modelCaches) {
            TLog.e(TAG, "cache : " + cache);
            UserLogin userLogin = gson.fromJson(cache.getJson(), UserLogin.class);
            userList.add(userLogin);
        }
        // With several saved accounts, only the first fills the fields; with none, the fields stay
        // blank.
        if (userList.size() > 0) {
            UserLogin userLogin = userList.get(0);
            username = userLogin.getUsername();
            password = userLogin.getPasswrod();
            etUsername.setText(username);
            etPassword.setText(password);
        }
        // Registered after the fields are pre-filled, so the setText calls above cannot trigger
        // the saved-account popup.
        etUsername.addTextChangedListener(this);//注册文本侦听器
    }

    @Override
    public void operation() {

    }

    @OnClick({R.id.btn_login, R.id.tv_register, R.id.iv_return, R.id.tv_find_passwrod})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.btn_login:
                // The fields are read again at click time, so the values saved after success match
                // what was on screen when sent.
                username = etUsername.getText().toString();
                password = etPassword.getText().toString();
                // Both empty checks return before any request or dialog, so an empty username or
                // password never reaches the presenter.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showShortToast(getResources().getString(R.string.input_username));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToast(getResources().getString(R.string.input_password));
                    return;
                }
                loginPresenter.login(username, password);
                // Shown after the request is queued; onLoginSuccess, onNetFailed or
                // onGetUserInfoSuccess later dismiss it.
                mReminderDialog.show();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    @Override
    public void onLoginSuccess(LoginModel loginModel) {
        TLog.d(TAG, "onLoginSuccess : " + loginModel);
        if (null != loginModel) {
            // Only RS_SUCCESS goes on; any other rs closes the dialog and shows the reply's
            // errcode as a toast. A null model changes nothing, and the dialog stays up.
            if (loginModel.getRs() == HTTPStatus.RS_SUCCESS) {
                // The profile fetch starts first, and the dialog stays open until its reply or
                // failure arrives.
                loginPresenter.getUserInfo(loginModel.getUid());
                // Serializes the username and password captured at click time, not data from the
                // server's reply.
                String json = gson.toJson(new UserLogin(username, password), UserLogin.class);
                ModelCache cache = new ModelCache(TAG, json);
                // The lookup by username decides between insert and update; the loop below checks
                // each returned row again, ignoring case.
                List<ModelCache> modelCaches = dbHelper.queryCacheListByUserName(username);
                TLog.e(TAG, "modelCaches.size : " + modelCaches.size());
                // No row yet for this name, for example on a first login as amy, so a new row
                // keyed by TAG is inserted.
                if (modelCaches.size() == 0) {
                    dbHelper.insertCache(cache, TAG);
                }
                //密码变化时更新已保存的记录
                for (ModelCache caches : modelCaches) {
                    String cachesJson = caches.getJson();
                    UserLogin cacheModel = gson.fromJson(cachesJson, UserLogin.class);
                    TLog.e(TAG, "cacheModel : " + cacheModel.toString());
                    // Only a row whose name matches ignoring case and whose password differs is
                    // updated, and break stops after the first one. With amy/123 stored, typing
                    // amy/456 updates the row, while amy/123 again writes nothing.
                    if (username.equalsIgnoreCase(cacheModel.getUsername())) {
                        TLog.e(TAG, "caches equalsIgnoreCase : " + caches.toString());
                        if (!password.equals(cacheModel.getPasswrod())) {
                            //更新
                            dbHelper.updateCache(cache);
                            break;
                        }
                    }
                }
            } else {
                mReminderDialog.dismiss();
                ToastUtils.showShortToast(loginModel.getErrcode());
            }
        }
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {
        // The null check covers a failure that arrives before init created the dialog; the failure
        // detail is not shown to the user.
        if (mReminderDialog != null) {
            mReminderDialog.dismiss();
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        TLog.d(TAG, "onGetUserInfoSuccess : " + userInfo);
        // Dismissed whatever the result; when rs is not a success, the screen stays open with no
        // message.
        mReminderDialog.dismiss();
        if (userInfo != null && userInfo.getRs() == HTTPStatus.RS_SUCCESS) {
            // The profile is stored with the uid the HTTP wrapper holds, not the uid from
            // LoginModel; the screen then closes.
            DataCenter.getTDCenter().setUserInfo(userInfo, HTTPCenter.getWrapper().getUid());
            this.finish();
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The popup opens only when the username field becomes fully empty and at least one saved
        // account exists. Typing or partial deletion never opens it.
        if (s.toString().length() == 0) {
            if (userList.size() > 0) {
                createPop();
            }
        }
    }

    /**
     * 创建弹窗
     */
    private void createPop() {
        View pop = getLayoutInflater().inflate(R.layout.pop_login, null);
        RecyclerView mAblumRecyclerView = (RecyclerView) pop.findViewById(R.id.album_recyclerview);
        // Each call builds a new adapter and a new PopupWindow, replacing the previous ones in
        // these fields.
        mUserLogin = new UserLoginAdapter();
        mUserLogin.setOnItemClickListener(this);

        mAblumRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAblumRecyclerView.setAdapter(mUserLogin);
        // Width matches the username field, and height is one field height per saved account, so 3
        // accounts at 120px give a 360px popup. The true flag makes it focusable.
        mPopWindow = new PopupWindow(pop, etUsername.getWidth(), etUsername.getHeight() * userList.size(), true);
        mPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_home_selector));
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.update();
        mPopWindow.setOnDismissListener(this);
        mPopWindow.showAsDropDown(etUsername);
        mUserLogin.setDatas(userList);
        TLog.e(TAG, "createPop start");
    }

    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {
        // position indexes the adapter's data, which createPop set to userList.
        UserLogin item = mUserLogin.getItem(position);
        username = item.getUsername();
        password = item.getPasswrod();
        // Since this text is not empty, afterTextChanged fires here without opening the popup
        // again.
        etUsername.setText(username);
        etPassword.setText(password);
        mPopWindow.dismiss();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate; the @BindView fields stay null until this call
        // returns.
        ButterKnife.bind(this);
    }
}
