/*
 * Registration screen that checks username, password and email, sends them to a RegisterPresenter
 * and, on a success result code, opens the login screen and closes itself. While the user types in
 * the email field, onTextChanged calls reconfigData to build address suggestions from a fixed list
 * of mail domains and shows them in a RecyclerView. Tapping a suggestion copies it into the field
 * and hides the list; a tap on the root layout also hides it. The presenter reports back through
 * onRegisterSuccess, which dismisses the progress dialog shown when the form is submitted.
 */
package com.valtetor.dm78.login.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.UserLoginAdapter;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.find.NormalFindTitleActivity;
import com.valtetor.dm78.login.mvp.IRegister;
import com.valtetor.dm78.login.mvp.RegisterPresenter;
import com.valtetor.dm78.model.RegisterModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.UserLogin;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.widgets.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity
    extends NormalFindTitleActivity
    implements View.OnClickListener, IRegister, TextWatcher, OnItemClickListener
{

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.iv_pwd)
    ImageView ivPwd;
    @BindView(R.id.rl_pwd)
    RelativeLayout rlPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.iv_pwd_r)
    ImageView ivPwdR;
    @BindView(R.id.rl_email)
    RecyclerView rlEmail;


    /**
     * Domain suffixes, each starting with '@', that are appended to the typed account name to
     * build suggestions; filled in initView and read in reconfigData, so reconfigData must not run
     * before initView.
     */
    private String[] emailSufixs;

    protected ReminderDialog reminderDialog;
    public RegisterPresenter registerPresenter;

    @Override
    public View createView(Bundle savedInstanceState)
    {
        return getLayoutInflater().inflate( R.layout.activity_register, null);
    }

    @Override
    public void initView()
    {
        reminderDialog = new ReminderDialog( this );
        tvRelationTitle.setText( getResources().getString( R.string.register ) );
        emailSufixs = new String[] { "@163.com", "@qq.com", "@gmail.com", "@126.com", "@139.com", "@hotmail.com",
                                     "@sina.cn", "@sina.com", "@sohu.com", "@yahoo.cn", "@yahoo.com.cn" };
        registerPresenter = new RegisterPresenter( this );

        // The suggestion list starts hidden and empty, and appears only once the email field holds
        // non-blank text.
        rlEmail.setVisibility( View.GONE );
        mUserLogin = new UserLoginAdapter();
        rlEmail.setLayoutManager( new LinearLayoutManager( this ) );
        mUserLogin.setDatas( null );
        rlEmail.setAdapter( mUserLogin );
        // The activity itself is the TextWatcher, so every edit of the email field goes through
        // onTextChanged.
        etEmail.addTextChangedListener( this );
        mUserLogin.setOnItemClickListener( this );
    }

    /**
     * Adapter for the suggestion list, created in initView and refilled from userList on each
     * email edit.
     */
    private UserLoginAdapter mUserLogin;
    /**
     * Suggestions for the current email text, rebuilt in place by reconfigData.
     */
    private List<UserLogin> userList = new ArrayList<>();

    private void reconfigData(String perfix)
    {
        String[] suffix = new String[emailSufixs.length];
        List<UserLogin> userLogins = new ArrayList<UserLogin>();
        // Account part before '@', used to build the suggested addresses
        String name = perfix;
        if ( name.contains( "@" ) )
        {
            name =  name.substring( 0, name.indexOf( "@" ) );
        }
        for (int i = 0, j = emailSufixs.length; i < j; i ++)
        {
            suffix[i] = name.concat( emailSufixs[i] );
        }

        for (int i = 0, j = suffix.length; i < j; i ++)
        {
            if ( suffix[i].startsWith( perfix ) )
            {
                userLogins.add( new UserLogin( suffix[i], "" ) );
            }
        }
        if (userLogins.size() == 0)
            userLogins.add( new UserLogin( perfix, "" ) );
        userList.clear();
        userList.addAll( userLogins );
    }

    /**
     * Bound by annotation to four views, and each case below handles one of them.
     */
    @OnClick({ R.id.btn_login, R.id.ll_root, R.id.rl_pwd, R.id.tv_terms })
    @Override
    public void onClick(View view)
    {
        switch ( view.getId() )
        {
            case R.id.btn_login:
                String username = etUsername.getText().toString();
                String password = etPassword.getText().toString();
                String email = etEmail.getText().toString();
                // Only the first empty field gets a toast, checked in the order username,
                // password, email. The request goes out only when all three are non-empty, and
                // since nothing is trimmed, a field holding only spaces counts as filled.
                if ( TextUtils.isEmpty( username ) )
                {
                    ToastUtils.showShortToast( getResources().getString( R.string.username_canot_empty ) );
                }
                else if ( TextUtils.isEmpty( password ) )
                {
                    ToastUtils.showShortToast( getResources().getString( R.string.password_canot_empty ) );
                }
                else if ( TextUtils.isEmpty( email ) )
                {
                    ToastUtils.showShortToast( getResources().getString( R.string.email_canot_empty ) );
                }
                if ( TextUtils.isEmpty( username ) == false && TextUtils.isEmpty( password ) == false &&
                     TextUtils.isEmpty( email ) == false )
                {
                    // The dialog opens before the request and is dismissed in onRegisterSuccess.
                    reminderDialog.show();
                    registerPresenter.register( username, password, email );
                }
                break;

            case R.id.rl_pwd:
                int inputType = etPassword.getInputType();
                TLog.e( TAG, "inputType :" + inputType );
                // Input type 1 is InputType.TYPE_CLASS_TEXT with no variation, meaning the
                // password is currently visible; any other value is treated as hidden. So bType
                // true means switch to visible, and the icon's selected state follows the visible
                // state.
                boolean bType = inputType == 1 ? false : true;
                ivPwdR.setSelected( bType );
                if ( bType )
                    etPassword.setInputType( InputType.TYPE_CLASS_TEXT );
                else
                    etPassword.setInputType( InputType.TYPE_CLASS_TEXT |
                                             InputType.TYPE_TEXT_VARIATION_PASSWORD );
                // Puts the cursor back at the end of the text after the input type changes.
                Selection.setSelection( etPassword.getText(), etPassword.length() );
                break;

            case R.id.ll_root:
                if ( rlEmail.getVisibility() != View.GONE )
                    rlEmail.setVisibility( View.GONE );
                break;

            case R.id.tv_terms:
                DIntent.trems( this );
                break;
        }
    }

    @Override
    public void onRegisterSuccess(RegisterModel registerModel)
    {
        reminderDialog.dismiss();
        // Only a success result code counts as registered; any other code shows the server's error
        // text and leaves the form open for another try.
        if ( registerModel.getRs() == HTTPStatus.RS_SUCCESS )
        {
            ToastUtils.showShortToast( getResources().getString( R.string.registe_success ) );
            DIntent.login( this );
            // Finishing here means going back from the login screen does not return to the filled
            // form.
            finish();
        }
        else
        {
            ToastUtils.showShortToast( registerModel.getHead().getErrInfo() );
        }
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {
        // Visibility depends on the trimmed text, so input of only whitespace hides the list;
        // suggestions are built from the trimmed value too.
        String trim = charSequence.toString().trim();
        if ( trim.length() > 0 )
        {
            if ( rlEmail.getVisibility() != View.VISIBLE )
                rlEmail.setVisibility( View.VISIBLE );
            reconfigData( trim );
            mUserLogin.setDatas( userList );
        }
        else
        {
            if ( rlEmail.getVisibility() != View.GONE )
                rlEmail.setVisibility( View.GONE );
        }
    }

    @Override
    public void afterTextChanged(Editable editable)
    {

    }

    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter)
    {
        // The chosen suggestion replaces the field's whole text and the cursor moves to its end.
        UserLogin item = mUserLogin.getItem(position);
        if (item != null)
        {
            etEmail.setText( item.getUsername() );
            Selection.setSelection( etEmail.getText(), etEmail.length() );
        }
        // Hiding has to come after setText, because setText fires onTextChanged, which shows the
        // list again for the new non-empty text.
        rlEmail.setVisibility( View.GONE );
    }
}
