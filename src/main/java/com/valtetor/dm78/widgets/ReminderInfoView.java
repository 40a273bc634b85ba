package com.valtetor.dm78.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.shuyu.textutillib.widget.EditTextEmoji;

/**
 * One labelled field of the post composer's profile block: the label (the reminder_title
 * attribute, also used as the field's hint and in the "must not be empty" toast) beside a
 * single-line emoji text field holding the value.
 */
public class ReminderInfoView extends LinearLayout {

    private final TextView tvRemind;
    private final EditTextEmoji etInfo;
    private String remind;

    public ReminderInfoView(Context context) {
        this(context, null);
    }

    public ReminderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReminderInfoView);
        remind = a.getString(R.styleable.ReminderInfoView_reminder_title);
        a.recycle();
        if (remind == null) {
            remind = "";
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        tvRemind = new TextView(context);
        tvRemind.setText(remind);
        tvRemind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRemind.setTextColor(getResources().getColor(R.color.font_black));
        tvRemind.setPadding(padding, padding, padding, padding);
        addView(tvRemind, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        etInfo = new EditTextEmoji(context);
        etInfo.setHint(remind);
        etInfo.setSingleLine(true);
        etInfo.setBackground(null);
        etInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        etInfo.setPadding(padding, padding, padding, padding);
        addView(etInfo, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** The text field, so the screen can watch its focus and clicks. */
    public EditTextEmoji getEmoji() {
        return etInfo;
    }

    /** The value typed or picked, trimmed. */
    public String getInfo() {
        return etInfo.getText() == null ? "" : etInfo.getText().toString().trim();
    }

    public void setInfo(String info) {
        etInfo.setText(info);
    }

    /** The label of the field. */
    public String getRemind() {
        return remind;
    }
}
