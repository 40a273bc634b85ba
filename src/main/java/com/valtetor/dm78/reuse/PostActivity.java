/*
 * Lets the user compose a post: choose a forum, enter a title and body, attach up to ten pictures
 * and, for forum id 26, fill in extra profile fields. The forum choice arrives either through the
 * launching intent or from a forum-picker result, and both paths go through putForumInfo and
 * judgeForum. Sending validates the inputs and then either uploads the selected pictures through
 * PostPresenter or calls post directly when no picture is chosen. After an upload, the
 * uploadSuccess callback turns the returned attachments into typeInfos and calls post. post builds
 * the JSON and submits it, and replySuccess or onNetFailed closes the progress dialog. The
 * inherited urls list, the adapter data and TConstant's selected-URL list are kept in the same
 * order for picking and removal.
 */
package com.valtetor.dm78.reuse;

import android.content.Context;
import android.content.Intent;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.uitl.TConstant;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.TakePhotoActivity;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.message.mvp.ImageAdapter;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.bean.TypeInfo;
import com.valtetor.dm78.model.UploadPic;
import com.valtetor.dm78.reuse.mvp.IPost;
import com.valtetor.dm78.reuse.mvp.PostPresenter;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.system.LocationUtils;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPCenter;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.PermissionCenter;
import com.valtetor.dm78.utils.StrUtils;
import com.valtetor.dm78.utils.TakePhotoUtils;
import com.valtetor.dm78.widgets.MaterialDialogUtils;
import com.valtetor.dm78.widgets.ReminderDialog;
import com.valtetor.dm78.widgets.ReminderInfoView;
import com.shuyu.textutillib.widget.EditTextEmoji;
import com.shuyu.textutillib.widget.EmojiLayout;

import java.util.ArrayList;
import java.util.List;

public class PostActivity extends TakePhotoActivity implements
        OnItemClickListener, View.OnClickListener, View.OnFocusChangeListener, IPost, BaseRvAdapter.IHolderStatus, OnChildItemClicklistener {
    /**
     * Body text captured on send and read later by post, which may run only after the picture
     * upload completes.
     */
    private String etDesc;
    private String edit;
    private String postForum;
    /**
     * Forum id from the picker result or the launching intent, -1 when the extra is absent. The
     * value 26 switches on the extra info panel, its validation and the extended JSON.
     */
    private int forumFid;
    /**
     * Child position taken from the same extras, -1 when absent, and passed unchanged into the
     * post JSON.
     */
    private int forumChildPos;
    /**
     * 1-based index of the chosen gender label, written by the gender dialog in equalsView. It
     * stays 0 until a choice is made.
     */
    private int genderPos;
    /**
     * 1-based index into Constants.CITYS, set by cityListCallback, and 0 until a city is chosen.
     */
    private int locationPos;
    protected Gson gson = new Gson();
    protected PostPresenter postPresenter;
    protected ReminderDialog reminderDialog;

    @BindView(R.id.emoji_show_bottom)
    ImageView emojiShowBottom;
    @BindView(R.id.ll_add_group)
    LinearLayout llAddGroup;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_post_forum)
    TextView tvPostForum;
    @BindView(R.id.iv_select_more)
    ImageView ivSelectMore;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_at)
    ImageView ivAt;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.emojiLayout)
    EmojiLayout emojiLayout;
    @BindView(R.id.ed_desc)
    EditTextEmoji edDesc;
    @BindView(R.id.et_title)
    EditTextEmoji etTitle;
    private ImageAdapter imageAdapter;
    @BindView(R.id.il_info)
    View ilInfo;
    @BindView(R.id.ri_age)
    ReminderInfoView riAge;
    @BindView(R.id.ri_gender)
    ReminderInfoView riGender;
    @BindView(R.id.ri_location)
    ReminderInfoView riLocation;
    @BindView(R.id.ri_hobby)
    ReminderInfoView riHobby;
    @BindView(R.id.ri_recollections)
    ReminderInfoView riRecollections;
    @BindView(R.id.ll_edit_root)
    LinearLayout llEditRoot;
    @BindView(R.id.ll_forum)
    LinearLayout llForum;
    @BindView(R.id.ll_location_group)
    LinearLayout llLocationGroup;
    private EditTextEmoji riLocationEmoji;
    private EditTextEmoji riAgeEmoji;
    private EditTextEmoji riRecollectionsEmoji;
    private EditTextEmoji riHobbyEmoji;
    private EditTextEmoji riGenderEmoji;
    /**
     * Uploaded attachments, each holding the server URL name plus the attachment id stored in
     * type, sent with the post. The list is cleared before each send so a retry starts empty.
     */
    protected ArrayList<TypeInfo> typeInfos = new ArrayList<>();
    protected MaterialDialogUtils materialDialogUtils;

    @Override
    protected View createTakeView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_post, null);
    }

    @Override
    protected void takeInit() {
        materialDialogUtils = MaterialDialogUtils.get();
        ivAt.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.report));
        postPresenter = new PostPresenter(this);
        // Marks the presenter's requests as new-post actions.
        postPresenter.setAct(HTTPStatus.ACT_NEW);
        reminderDialog = new ReminderDialog(this);
        imageAdapter = new ImageAdapter();
        // Lays out five thumbnails per grid row.
        rvImages.setLayoutManager(new GridLayoutManager(this, 5));
        rvImages.setAdapter(imageAdapter);
        // The adapter receives the inherited urls list. onItemChildClick later reassigns urls from
        // the adapter, so both keep referring to the same data.
        imageAdapter.setDatas(urls);
        imageAdapter.setOnItemClickListener(this);
        imageAdapter.setHolderStausListenter(this);
        imageAdapter.setOnItemChildClicklistener(this);
        // The add hint stays visible only while the list holds at most one entry.
        if (urls.size() > 1) {
            tvAdd.setVisibility(View.GONE);
        } else {
            tvAdd.setVisibility(View.VISIBLE);
        }
        // The address row appears only when location permission is granted, and it is prefilled
        // from LocationUtils.
        if (PermissionCenter.getManager().enableLocationPermission()) {
            llLocationGroup.setVisibility(View.VISIBLE);
            tvAddress.setText(LocationUtils.get().getAddrStr());
        } else {
            llLocationGroup.setVisibility(View.GONE);
        }
        initEmoji();
        etTitle.setOnFocusChangeListener(this);
        edDesc.setOnFocusChangeListener(this);
        // Each ReminderInfoView exposes an inner EditTextEmoji. Focus and clicks on these inner
        // fields are routed to onFocusChange and onClick, which open the location and gender
        // pickers.
        riAgeEmoji = riAge.getEmoji();
        riHobbyEmoji = riHobby.getEmoji();
        riGenderEmoji = riGender.getEmoji();
        riRecollectionsEmoji = riRecollections.getEmoji();
        riLocationEmoji = riLocation.getEmoji();
        riAgeEmoji.setOnFocusChangeListener(this);
        riRecollectionsEmoji.setOnFocusChangeListener(this);
        riHobbyEmoji.setOnFocusChangeListener(this);
        riGenderEmoji.setOnFocusChangeListener(this);
        riLocationEmoji.setOnFocusChangeListener(this);
        riLocationEmoji.setOnClickListener(this);
        riAgeEmoji.setOnClickListener(this);
        riHobbyEmoji.setOnClickListener(this);
        riGenderEmoji.setOnClickListener(this);
        riRecollectionsEmoji.setOnClickListener(this);
        riLocationEmoji.setOnClickListener(this);
        // Applies any forum preselected in the launching intent, using the same extras as the
        // picker result.
        putForumInfo(getIntent());
    }

    @Override
    protected void takeOperation() {
    }

    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {
        // A tap on the last entry when its type is above 1 opens the camera or gallery choice.
        // Picked photos carry type 1 (see takeSuccess), so any other tap previews the selected
        // images starting at that position. Taps do nothing once the list exceeds ten entries.
        List<TypeInfo> datas = imageAdapter.getDatas();
        TypeInfo typeInfo = datas.get(position);
        if (datas.size() <= 10) {
            if (position == datas.size() - 1 && typeInfo.getType() > 1) {
                materialDialogUtils.showSelectCameraList(this, null, listCallback);
            } else {
                DIntent.showImage(this, TConstant.getSelectUrls(), position);
            }
        }
    }

    public MaterialDialog.ListCallback listCallback = new MaterialDialog.ListCallback() {
        @Override
        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            // Item 0 captures a photo and crops it, using the URI from TakePhotoUtils. Item 1
            // picks up to ten images from the gallery. Both report back through takeSuccess or
            // takeFail.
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
    public MaterialDialog showBase(String title, String content, String agree, String disAgree) {
        return materialDialogUtils.showBasic(this, title, content, agree, disAgree);
    }
    private void initEmoji() {
    }

    @OnClick({R.id.rl_root, R.id.emoji_show_bottom, R.id.ll_forum, R.id.et_title, R.id.ed_desc, R.id.tv_send, R.id.tv_cancel})
    @Override
    public void onClick(View v) {
        // equalsView runs first on every click: it hides the emoji panel and opens a picker when v
        // is one of the info fields. Those fields then pass through the switch, which has no case
        // for them.
        equalsView(v);
        switch (v.getId()) {
            case R.id.rl_root:
                if (emojiLayout.getVisibility() == View.VISIBLE)
                    emojiLayout.setVisibility(View.GONE);
                break;
            case R.id.emoji_show_bottom:
                // Toggles the emoji panel and hides the soft keyboard before showing it.
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                } else {
                    emojiLayout.hideKeyboard();
                    emojiLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_forum:
                // The result comes back in onActivityResult, where it is matched on resultCode
                // rather than requestCode.
                DIntent.selectForumForResult(this, HTTPStatus.SELECT_FORUM);
                break;
            case R.id.et_title:
            case R.id.ed_desc:
                emojiLayoutGone();
                break;
            case R.id.tv_send:
                // All three texts are stored in fields because post reads edit and etDesc later,
                // possibly after the upload callback.
                postForum = tvPostForum.getText().toString();
                edit = etTitle.getText().toString();
                etDesc = edDesc.getText().toString();
                // Checks run in order and only the first failure is shown. The order is forum,
                // then title. For forum 26, each info field is then checked before the body;
                // otherwise only the body is checked.
                if (TextUtils.isEmpty(postForum)) {
                    ToastUtils.showShortToast(getResources().getString(R.string.reminder_select_forum));
                } else if (TextUtils.isEmpty(edit)) {
                    ToastUtils.showShortToast(getResources().getString(R.string.reminder_post_title));
                }else if (forumFid == 26){
                    // This forum requires the extra profile fields to be filled in
                    String age = riAge.getInfo();
                    String location = riLocation.getInfo();
                    String gender = riGender.getInfo();
                    String riHobbyInfo = riHobby.getInfo();
                    String recollections = riRecollections.getInfo();
                    if (age.isEmpty()) {
                        ToastUtils.showShortToast(getResources().getString(R.string.reminder_not_null, riAge.getRemind()));
                    } else if (location.isEmpty()) {
                        ToastUtils.showShortToast(getResources().getString(R.string.reminder_not_null, riLocation.getRemind()));
                    } else if (gender.isEmpty()) {
                        ToastUtils.showShortToast(getResources().getString(R.string.reminder_not_null, riGender.getRemind()));
                    } else if (riHobbyInfo.isEmpty()) {
                        ToastUtils.showShortToast(getResources().getString(R.string.reminder_not_null, riHobby.getRemind()));
                    } else if (recollections.isEmpty()) {
                        ToastUtils.showShortToast(getResources().getString(R.string.reminder_not_null, riRecollections.getRemind()));
                    }else if (TextUtils.isEmpty(etDesc)) {
                        ToastUtils.showShortToast(getResources().getString(R.string.reminder_post_content));
                    } else {
                        // The progress dialog stays up until onNetFailed, replySuccess or
                        // uploadSuccess dismisses it. typeInfos is reset so attachments from an
                        // earlier attempt are not resent.
                        reminderDialog.show();
                        typeInfos.clear();
                        // With pictures selected, posting waits for uploadSuccess. With none, post
                        // runs at once with an empty attachment list.
                        if (urls.size() > 0) {
                            postPresenter.uploadPic(HTTPCenter.getWrapper().getUid(), urls);
                        } else if (urls.size() == 0) {
                            post();
                        }

                    }
                } else {
                    if (TextUtils.isEmpty(etDesc)) {
                        ToastUtils.showShortToast(getResources().getString(R.string.reminder_post_content));
                    } else {
                        reminderDialog.show();
                        typeInfos.clear();
                        // Same send path as the forum 26 branch, reached after only the body
                        // check.
                        if (urls.size() > 0) {
                            postPresenter.uploadPic(HTTPCenter.getWrapper().getUid(), urls);
                        } else if (urls.size() == 0) {
                            post();
                        }
                    }
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * Opens the matching picker when v is one of the inner info fields. The age, hobby and
     * recollections branches do nothing, so those fields are typed directly. Called from both
     * onClick and onFocusChange.
     */
    private void equalsView(View v) {
        emojiLayoutGone();
        if (v.equals(riLocationEmoji)) {
            MaterialDialog materialDialog = materialDialogUtils.showBasicList(this, null, Constants.CITYS, cityListCallback);
            materialDialog.show();
        } else if (v.equals(riAgeEmoji)) {

        } else if (v.equals(riGenderEmoji)) {
            // genderPos stores position + 1, so the first label gives 1 and the second gives 2.
            final String[] gender = {"男", "女"};
            MaterialDialog materialDialog = materialDialogUtils.showBasicList(this, null, gender, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    riGender.setInfo(gender[position]);
                    genderPos = position + 1;
                }
            });
            materialDialog.show();
        } else if (v.equals(riHobbyEmoji)) {

        } else if (v.equals(riRecollectionsEmoji)) {

        }
    }

    public MaterialDialog.ListCallback cityListCallback = new MaterialDialog.ListCallback() {
        @Override
        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            // Shows the city name and stores its 1-based index; for example, the third entry of
            // Constants.CITYS gives locationPos 3.
            riLocation.setInfo(Constants.CITYS[position]);
            locationPos = position+1;
        }
    };

    private void emojiLayoutGone() {
        emojiLayout.setVisibility(View.GONE);
    }

    private void post() {
        // Builds the base JSON first. For forum 26 it is rebuilt with age, location index, gender
        // index, recollections and hobby appended. typeInfos holds either the uploaded attachments
        // or nothing.
        String postJson = StrUtils.toPostJson(edit, etDesc, forumFid, forumChildPos, typeInfos, null, gson);
        if (forumFid == 26) {
            postJson = StrUtils.toPostJson(edit, etDesc, forumFid, forumChildPos, typeInfos, null, gson,
                    riAge.getInfo(), locationPos, genderPos, riRecollections.getInfo(), riHobby.getInfo());
        }
        TLog.d(TAG, "postJson : " + postJson);
        postPresenter.reply(postJson);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Replaces the selection instead of appending to it. urls and TConstant's select list are
        // cleared and refilled from the result in the same order, so an index names the same image
        // in both. Each entry gets type 1 and the local original path.
        urls.clear();
        ArrayList<TImage> images = result.getImages();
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
        // Repeats the add-hint rule from takeInit for the new list size.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean finish = false;
        // Back first closes an open emoji panel, and only when the panel is already hidden does it
        // finish with the exit transition. The event is consumed either way, and other keys go to
        // the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            int visibility = emojiLayout.getVisibility();
            if (visibility == View.VISIBLE) {
                emojiLayout.setVisibility(View.GONE);
            } else {
                finishAfterTransition();
            }
            finish = true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return finish;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Only the location, gender and age fields open their picker on focus. Any focused
            // field becomes the emoji panel's target and the panel is hidden. The cast holds for
            // every view that takeInit registers with this listener, since all are EditTextEmoji.
            if (v.equals(riLocationEmoji)||v.equals(riGenderEmoji)||v.equals(riAgeEmoji)) {
                equalsView(v);
            }
            emojiLayout.setEditTextSmile((EditTextEmoji) v);
            emojiLayoutGone();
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
    public void replySuccess(ResultResponse resultResponse) {
        reminderDialog.dismiss();
        if (resultResponse != null) {
            // On success, the server's errcode text becomes the dialog message and the positive
            // button closes the activity. On failure the same field is shown as a toast. A null
            // response only closes the progress dialog.
            if (resultResponse.getRs() == HTTPStatus.RS_SUCCESS) {
                MaterialDialog materialDialog = showBase(null, resultResponse.getErrcode(), getResources().getString(R.string.agree), null);
                materialDialog.getActionButton(DialogAction.POSITIVE)
                        .setOnClickListener(v -> finish());
            } else {
                ToastUtils.showShortToast(resultResponse.getErrcode());
            }
        }
    }

    @Override
    public void uploadSuccess(UploadPic model) {
        reminderDialog.dismiss();
        if (model != null) {
            // Each returned attachment becomes a TypeInfo with its URL name and its id stored in
            // type, and post then sends them. The progress dialog is closed before the post
            // request is made. A failed upload shows the errcode and does not post.
            if (HTTPStatus.RS_SUCCESS == model.getRs()) {
                UploadPic.BodyEntity body = model.getBody();
                List<UploadPic.BodyEntity.AttachmentEntity> attachment = body.getAttachment();
                typeInfos.clear();
                for (UploadPic.BodyEntity.AttachmentEntity attachmentEntity : attachment) {
                    TypeInfo typeInfo = new TypeInfo();
                    typeInfo.setInfor(attachmentEntity.getUrlName());
                    typeInfo.setType(attachmentEntity.getId());
                    typeInfos.add(typeInfo);
                }
                post();
            } else {
                ToastUtils.showShortToast(model.getErrcode());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the forum picker by resultCode. data may be null, which putForumInfo ignores.
        if (resultCode == HTTPStatus.SELECT_FORUM) {
            putForumInfo(data);
        }
    }

    private void putForumInfo(Intent data) {
        if (data != null) {
            // Missing extras give -1 for both child position and fid, which hides the info panel.
            String forumName = data.getStringExtra("forum_name");
            forumChildPos = data.getIntExtra("forum_child_pos", -1);
            forumFid = data.getIntExtra("forum_fid", -1);
            TLog.d(TAG, "forumName : " + forumName + " forumFid : " + forumFid);
            judgeForum();
            tvPostForum.setText(forumName);
        }
    }

    private void judgeForum() {
        // Shows the extra info panel only for forum 26, matching the extra validation in onClick
        // and the extended JSON in post.
        if (forumFid == 26) {
            ilInfo.setVisibility(View.VISIBLE);
        } else {
            ilInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void holderInitSuccessed(BaseRvAdapter adapter) {
        // Registers iv_remove as a child-click target once the holders exist, so remove taps reach
        // onItemChildClick.
        int[] ids = new int[]{R.id.iv_remove,};
        imageAdapter.setViewCilckById(ids);
    }

    @Override
    public void onItemChildClick(View v, int position) {
        switch (v.getId()) {
            case R.id.iv_remove:
                // Removes the same index from both the adapter and TConstant's select list, which
                // depends on the shared order built in takeSuccess. urls is then pointed at the
                // adapter's list.
                imageAdapter.removeItem(position);
                TConstant.getSelectUrls().remove(position);
                urls = imageAdapter.getDatas();
                break;
        }
    }
}
