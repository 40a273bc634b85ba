/*
 * A password field with a show/hide toggle, styled from the PwdInput attributes. The constructor
 * reads hint, text color and text size, then initView inflates item_pwd into this layout and
 * applies any values that are set. Tapping rl_pwd switches the field between plain and hidden
 * input and marks the iv_pwd_r icon selected while the text is plain. getText returns the current
 * contents.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtetor.dm78.R;
import com.valtetor.dm78.utils.TLog;

public class PwdInputView extends LinearLayout implements View.OnClickListener {

    protected String TAG = "PwdInputView";

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_pwd)
    ImageView ivPwd;
    @BindView(R.id.rl_pwd)
    RelativeLayout rlPwd;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R.id.iv_pwd_r)
    ImageView ivPwdR;

    /**
     * Light gray, used as the text color when the color attribute is absent.
     */
    private final int DEFAULT_UNREACHED_COLOR = Color.rgb(0xCC, 0xCC, 0xCC);

    /**hint*/
    private String hint;
    /** text size */
    private float textSize;
    /** text color */
    private int textColor;

    protected Context ctx;

    public PwdInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the PwdInput attribute array is read as the hint, 1 as the text color and 2
        // as the text size.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PwdInput, defStyleAttr, 0);
        hint = a.getString(0);
        textColor = a.getColor(1, DEFAULT_UNREACHED_COLOR);
        // getDimension returns pixels; the fallback is 14sp converted to pixels.
        textSize = a.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f,
                context.getResources().getDisplayMetrics()));
        // The TypedArray is recycled once all three values are copied into fields.
        a.recycle();
        ctx = context;
        initView();
    }

    public PwdInputView(Context context) {
        this(context, null);
    }

    public PwdInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        if(!isInEditMode()) {
            View rootView = LayoutInflater.from(ctx).inflate(R.layout.item_pwd, this, true);
            ButterKnife.bind(rootView);
            if (!TextUtils.isEmpty(hint)) {
                etPassword.setHint(hint);
            }
            // A color of 0, fully transparent, is treated as unset and leaves the layout's color.
            if (textColor != 0) {
                etPassword.setTextColor(textColor);
            }
            if (textSize != 0) {
                // Pixel units because getDimension already converted the size, for example 14sp at
                // density 3 is 42px.
                etPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }

    @OnClick({R.id.rl_pwd})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pwd:
                int inputType = etPassword.getInputType();
                TLog.e(TAG, "inputType :" + inputType);
                // 明文显示的输入类型是1
                boolean bType = inputType != InputType.TYPE_CLASS_TEXT;
                ivPwdR.setSelected(bType);
                if (bType) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor at the end of the text after the input type change.
                Selection.setSelection(etPassword.getText(), etPassword.length());
                break;
        }
    }

    /**
     * Reads the field directly, so it needs the view to have been inflated outside edit mode.
     */
    public String getText() {
        TLog.d(TAG, "PwdInputView length : " + etPassword.length());
        return etPassword.getText().toString();
    }

}
