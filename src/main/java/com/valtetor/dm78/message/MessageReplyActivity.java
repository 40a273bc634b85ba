/*
 * Composes a reply with emoji text, @-mentions, an optional location line and picked pictures, and
 * sends it through MessageReplyPresenter. Sending checks the text first. With pictures it uploads
 * them, and uploadSuccess replaces the inherited urls list with the returned server names before
 * calling reply; without pictures it calls reply directly. reply builds JSON from the text, the
 * type, topic and board ids taken from the Intent, and urls. replySuccess closes the screen once
 * the server reports success. TakePhoto callbacks rebuild urls and the image grid after each pick.
 */
package com.valtetor.dm78.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.uitl.TConstant;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.TakePhotoActivity;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.message.mvp.IReply;
import com.valtetor.dm78.message.mvp.ImageAdapter;
import com.valtetor.dm78.message.mvp.MessageReplyPresenter;
import com.valtetor.dm78.model.FriendData;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.bean.TypeInfo;
import com.valtetor.dm78.model.UploadPic;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.system.LocationUtils;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.PermissionCenter;
import com.valtetor.dm78.utils.StrUtils;
import com.valtetor.dm78.utils.TakePhotoUtils;
import com.valtetor.dm78.widgets.MaterialDialogUtils;
import com.valtetor.dm78.widgets.ReminderDialog;
import com.shuyu.textutillib.TextCommonUtils;
import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.model.UserModel;
import com.shuyu.textutillib.widget.EditTextEmoji;
import com.shuyu.textutillib.widget.EmojiLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageReplyActivity extends TakePhotoActivity implements View.OnClickListener, IReply, OnItemClickListener {


    @BindView(R.id.iv_at)
    ImageView ivAt;
    @BindView(R.id.ll_add_group)
    LinearLayout llAddGroup;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.emoji_edit_text)
    EditTextEmoji emojiEditText;
    @BindView(R.id.emoji_show_bottom)
    ImageView emojiShowBottom;
    @BindView(R.id.emojiLayout)
    EmojiLayout emojiLayout;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.ll_location_group)
    LinearLayout llLocationGroup;


    protected Gson gson = new Gson();
    protected MessageReplyPresenter messageReplyPresenter;
    private String fromType;
    private int topicId;
    private int boardId;
    private ImageAdapter imageAdapter;
    protected ReminderDialog reminderDialog;
    private List<UserModel> userList = new ArrayList<>();
    protected String[] selectCamera;
    protected MaterialDialogUtils materialDialogUtils;

    @Override
    protected View createTakeView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_msg_reply, null);
    }

    @Override
    protected void takeInit() {
        selectCamera = getResources().getStringArray(R.array.select_camera);
        materialDialogUtils = MaterialDialogUtils.get();
        reminderDialog = new ReminderDialog(this);
        messageReplyPresenter = new MessageReplyPresenter(this);
        messageReplyPresenter.setAct(HTTPStatus.ACT_REPLY);
        // The location row appears only when location permission is granted, and it is filled from
        // LocationUtils' address string.
        if (PermissionCenter.getManager().enableLocationPermission()) {
            llLocationGroup.setVisibility(View.VISIBLE);
            tvAddress.setText(LocationUtils.get().getAddrStr());
        } else {
            llLocationGroup.setVisibility(View.GONE);
        }
        initEmoji();
        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getStringExtra(Constants.FROM_TYPE);
            // Missing board or topic extras default to 0 and are sent that way in the upload and
            // reply requests.
            boardId = intent.getIntExtra(Constants.BOARD_ID, 0);
            topicId = intent.getIntExtra(Constants.TOPIC_ID, 0);
        }
        imageAdapter = new ImageAdapter();
        // Five thumbnails per grid row.
        rvImages.setLayoutManager(new GridLayoutManager(this, 5));
        rvImages.setAdapter(imageAdapter);
        imageAdapter.setDatas(urls);
        imageAdapter.setOnItemClickListener(this);
        // The add label stays visible while urls holds zero or one entry and hides at two or more.
        if (urls.size() > 1) {
            tvAdd.setVisibility(View.GONE);
        } else {
            tvAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void takeOperation() {
        tvTitle.setText(getResources().getString(R.string.reply));
    }

    private void initEmoji() {
        emojiLayout.setEditTextSmile(emojiEditText);
    }

    @OnClick({R.id.rl_root, R.id.tv_send, R.id.tv_cancel, R.id.iv_at, R.id.emoji_show_bottom})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root:
                // Tapping the root only closes an open emoji panel; it never opens one.
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.emoji_show_bottom:
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                } else {
                    emojiLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_at:
                DIntent.atUserList(this);
                break;
            case R.id.tv_send:
                // Empty text blocks sending even when pictures are attached.
                if (TextUtils.isEmpty(emojiEditText.getText().toString())) {
                    ToastUtils.showShortToast(getResources().getString(R.string.reply_canot_empty));
                    break;
                }
                // The dialog stays up through the upload and is dismissed by uploadSuccess,
                // replySuccess or onNetFailed.
                reminderDialog.show();
                // With pictures the reply waits for uploadSuccess to swap in server names; with
                // none it is sent at once.
                if (urls.size() != 0) {
                    messageReplyPresenter.uploadPic(boardId, urls);
                } else {
                    reply();
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is treated as a chosen @-user by its result code alone; the request code is not
        // checked.
        if (resultCode == HTTPStatus.USER_RELATION) {
            if (data != null) {
                String friendJson = data.getStringExtra(Constants.FRIEND_JSON);
                FriendData friendData = gson.fromJson(friendJson, FriendData.class);
                String emoji = emojiEditText.getText().toString();
                // Appends "@name " at the end of the text whatever the cursor position. For
                // example, "hi" with user bob becomes "hi@bob ".
                emoji = emoji + "@" + friendData.getUsername() + " ";
                UserModel userModel = new UserModel();
                userModel.setUser_id(friendData.getUid() + "");
                userModel.setUser_name(friendData.getUsername());
                // userList keeps every user mentioned on this screen, so earlier mentions are
                // styled again when the whole text is rebuilt.
                userList.add(userModel);
                // Rebuilds the full text with black @-user spans and smiley images; span taps go
                // to a callback that does nothing.
                emojiEditText.setText(TextCommonUtils.getUrlSmileText(this, emoji, userList, emojiEditText, Color.BLACK, true, spanAtUserCallBack, null));
                // setText leaves the cursor at the start, so it is moved to the end for further
                // typing.
                emojiEditText.setSelection(emojiEditText.getText().length());
            }
        }
    }

    SpanAtUserCallBack spanAtUserCallBack = new SpanAtUserCallBack() {
        @Override
        public void onClick(UserModel userModel) {
        }
    };

    private void reply() {
        String editContent = emojiEditText.getText().toString();
        // Checked again because uploadSuccess calls reply without going through onClick.
        if (TextUtils.isEmpty(editContent)) {
            ToastUtils.showShortToast(getResources().getString(R.string.reply_canot_empty));
            return;
        }
        // At this point urls holds either local paths, when no upload happened, or the server
        // names set in uploadSuccess.
        String json = StrUtils.toReplyJson(editContent, fromType, topicId, boardId, urls, null, gson);
        TLog.d(TAG, "json : " + json);
        messageReplyPresenter.reply(json);
    }

    @Override
    public void replySuccess(ResultResponse resultResponse) {
        if (reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
        if (resultResponse != null) {
            // The server's errcode text is shown for every response; only success closes the
            // screen.
            ToastUtils.showShortToast(resultResponse.getErrcode());
            if (resultResponse.getRs() == HTTPStatus.RS_SUCCESS) {
                finish();
            }
        }
    }

    @Override
    public void uploadSuccess(UploadPic model) {
        if (reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
        if (model != null) {
            if (model.getRs() == HTTPStatus.RS_SUCCESS) {
                // Local paths are dropped, and each returned attachment becomes a type-1 TypeInfo
                // holding its server name, in server order.
                urls.clear();
                UploadPic.BodyEntity body = model.getBody();
                List<UploadPic.BodyEntity.AttachmentEntity> attachment = body.getAttachment();
                for (UploadPic.BodyEntity.AttachmentEntity attachmentEntity : attachment) {
                    TypeInfo typeInfo = new TypeInfo();
                    typeInfo.setType(1);
                    typeInfo.setInfor(attachmentEntity.getUrlName());
                    urls.add(typeInfo);
                }
                reply();
            } else {
                // On failure urls keeps the local paths and no reply is sent, so pressing send
                // again uploads again.
                ToastUtils.showShortToast(model.getErrcode());
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {
        // Only the dialog is dismissed; the text and pictures stay so the user can retry.
        if (reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // A new pick replaces the whole selection rather than adding to it.
        urls.clear();
        ArrayList<TImage> images = result.getImages();
        // The shared TConstant list is cleared and refilled with the same paths, in the same order
        // as urls, because the grid preview opens that list by position.
        TConstant.clearSelectUrls();
        List<String> selectUrls = TConstant.getSelectUrls();
        for (TImage image : images) {
            TLog.d(TAG, "TImage : " + image.getOriginalPath());
            selectUrls.add(image.getOriginalPath());
            TypeInfo typeInfo = new TypeInfo();
            typeInfo.setInfor(image.getOriginalPath());
            typeInfo.setType(1);
            urls.add(typeInfo);
        }
        imageAdapter.setDatas(urls);
        if (urls.size() > 1) {
            tvAdd.setVisibility(View.GONE);
        } else {
            tvAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    public MaterialDialog.ListCallback listCallback = new MaterialDialog.ListCallback() {
        @Override
        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            // Position 0 captures a photo to TakePhotoUtils' URI with crop; position 1 picks up to
            // 10 images.
            switch (position) {
                case 0:
                    Uri uri = TakePhotoUtils.getUri();
                    takePhoto.onPickFromCaptureWithCrop(uri, TakePhotoUtils.getCropOptions());
                    break;
                case 1:
                    takePhoto.onPickMultiple(10);
                    break;
            }
        }
    };


    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {
        List<TypeInfo> datas = imageAdapter.getDatas();
        TypeInfo typeInfo = datas.get(position);
        // Clicks do anything only while the grid holds at most 10 entries.
        if (datas.size() <= 10) {
            // The last cell, when its type is above 1, opens the camera or gallery chooser; any
            // other cell opens the preview at that position.
            if (position == datas.size() - 1 && typeInfo.getType() > 1) {
                materialDialogUtils.showSelectCameraList(this, null, listCallback);
            } else {
                DIntent.showImage(this, TConstant.getSelectUrls(), position);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open emoji panel, and only with the panel hidden does it finish
        // with the exit transition. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            int visibility = emojiLayout.getVisibility();
            if (visibility == View.VISIBLE) {
                emojiLayout.setVisibility(View.GONE);
            } else {
                finishAfterTransition();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
