package com.valtetor.dm78.ui.post.view.base;

import android.view.View;

import com.dm78.takephoto.model.TImage;
import com.dm78.takephoto.model.TResult;
import com.valtetor.dm78.bean.PicLocalInfoBean;
import com.valtetor.dm78.ui.base.TakePhotoActivity;
import com.valtetor.dm78.utils.DeviceUtils;
import com.valtetor.dm78.utils.KeybordUtil;
import com.valtetor.dm78.utils.SystemUtils;
import com.valtetor.dm78.widgets.ReminderDialog;
import com.valtetor.dm78.widgets.SkinEditTextEmoji;

import java.util.ArrayList;

/**
 * Writing screen (comment, reply): the subclass names its text field with setEmojiEditText before
 * calling super.initViews(), which opens the keyboard on it. Photos taken or picked are kept in
 * getSelectedPics() for upload, with getReminderDialog() to show the upload progress. Back hides the
 * keyboard and finishes through finishWithResult().
 */
public abstract class BaseKeyboardActivity extends TakePhotoActivity implements View.OnClickListener {

    private SkinEditTextEmoji emojiEditText;
    private ReminderDialog reminderDialog;
    private final ArrayList<PicLocalInfoBean> selectedPics = new ArrayList<>();

    /**
     * 关闭界面并返回结果
     */
    public abstract void finishWithResult();

    public SkinEditTextEmoji getEmojiEditText() {
        return emojiEditText;
    }

    public void setEmojiEditText(SkinEditTextEmoji emojiEditText) {
        this.emojiEditText = emojiEditText;
    }

    public ReminderDialog getReminderDialog() {
        return reminderDialog;
    }

    /**
     * 已选的待上传图片
     */
    public ArrayList<PicLocalInfoBean> getSelectedPics() {
        return selectedPics;
    }

    /**
     * 随内容提交的设备信息
     */
    public String getExtraInfo() {
        return DeviceUtils.INSTANCE.getDeviceModel();
    }

    @Override
    public void initViews() {
        super.initViews();
        reminderDialog = new ReminderDialog(this);
        if (emojiEditText != null) {
            KeybordUtil.INSTANCE.showSoftInput(this, emojiEditText);
        }
    }

    @Override
    public void onTakeSuccess(TResult result) {
        super.onTakeSuccess(result);
        for (TImage image : result.getImages()) {
            String path = image.getCompressPath() != null ? image.getCompressPath() : image.getOriginalPath();
            selectedPics.add(new PicLocalInfoBean(path, null, ""));
        }
    }

    /**
     * The subclasses' click handling chains to this; the base registers no views of its own.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        SystemUtils.INSTANCE.hideSoftInput(emojiEditText);
        finishWithResult();
    }
}
