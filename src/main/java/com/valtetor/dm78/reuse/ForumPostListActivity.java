/*
 * Shows one forum topic's replies inside a bridged WebView that loads a local HTML page, with a
 * reply composer underneath offering emoji, an extras panel and picked photos. The presenter
 * fetches the reply list, and onSuccess serialises the whole model to JSON and pushes it to the
 * page. The page calls back into the handlers registered in initFunction4Js for avatars, reports,
 * paging, author filtering and image viewing. On send with photos, the upload runs first and
 * uploadSuccess then sends the reply; replySuccess clears the composer and reloads the list. urls,
 * typeInfos and reminderDialog are shared across this send flow.
 */
package com.valtetor.dm78.reuse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.blankj.utilcode.utils.ToastUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.ForumPopAdapter;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.find.NormalFindTitleActivity;
import com.valtetor.dm78.bean.ForumPostListModel;
import com.valtetor.dm78.model.FriendData;
import com.valtetor.dm78.model.HeadEntity;
import com.valtetor.dm78.bean.ImageModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.bean.TypeInfo;
import com.valtetor.dm78.model.UploadPic;
import com.valtetor.dm78.bean.jsmodel.LoadMore;
import com.valtetor.dm78.bean.jsmodel.Report;
import com.valtetor.dm78.model.jsmodel.UserId;
import com.valtetor.dm78.model.jsmodel.ViewAuthor;
import com.valtetor.dm78.reuse.mvp.ForumPostListPresenter;
import com.valtetor.dm78.reuse.mvp.IForumPostList;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPCenter;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.RefreshUtils;
import com.valtetor.dm78.utils.StrUtils;
import com.valtetor.dm78.widgets.MoreLayout;
import com.valtetor.dm78.widgets.ReminderDialog;
import com.valtetor.dm78.widgets.WHImageView;
import com.shuyu.textutillib.TextCommonUtils;
import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.model.UserModel;
import com.shuyu.textutillib.widget.EditTextEmoji;
import com.shuyu.textutillib.widget.EmojiLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view as well as the listener for refresh gestures, composer clicks and
 * thumbnail child clicks.
 */
public class ForumPostListActivity extends NormalFindTitleActivity implements IForumPostList,
        XRefreshView.XRefreshViewListener,
        View.OnClickListener, OnChildItemClicklistener, BaseRvAdapter.IHolderStatus {
    @BindView(R.id.wb_view)
    BridgeWebView webView;
    @BindView(R.id.custom_view)
    XRefreshView xRefreshView;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.iv_add)
    WHImageView ivAdd;
    @BindView(R.id.iv_emoji)
    WHImageView ivEmoji;
    @BindView(R.id.emoji_edit_text)
    EditTextEmoji emojiEditText;
    @BindView(R.id.emojiLayout)
    EmojiLayout emojiLayout;
    @BindView(R.id.morelayout)
    MoreLayout morelayout;
    /**
     * Created in initView only when an intent is present, so every callback and handler that uses
     * it depends on that branch having run.
     */
    protected ForumPostListPresenter forumPostListPresenter;
    @BindView(R.id.rl_top)
    LinearLayout rlTop;
    @BindView(R.id.album_recyclerview)
    RecyclerView albumRecyclerview;
    /**
     * Created in createPop with one column per picked image, and shrunk in onItemChildClick as
     * thumbnails are removed.
     */
    private GridLayoutManager gridLayoutManager;
    Gson gson;
    /**
     * Reset to 1 by onRefresh; the initial request pairs it with pageSize 10.
     */
    int page = 1;
    int pageSize = 10;
    private int topicId; //帖子Id
    /**
     * Overwritten in initView by the intent extra, which defaults to 1 rather than 0 when absent.
     */
    private int boardId = 0;
    private ForumPopAdapter forumPopAdapter;
    /**
     * Compressed local paths of the picked photos, filled by takeSuccess. They sit in the same
     * order as the adapter items, so a removal at one position removes the matching entry in both.
     */
    protected ArrayList<String> urls = new ArrayList<>();
    /**
     * Reused in two steps: on send it holds local paths for the upload, and in uploadSuccess it is
     * rebuilt from the server's attachment names with type 1 for the reply JSON.
     */
    protected ArrayList<TypeInfo> typeInfos = new ArrayList<>();
    /**
     * Grows with every friend picked for an @-mention and is passed whole to the span builder, so
     * earlier mentions keep their spans when the text is rebuilt.
     */
    protected List<UserModel> userList = new ArrayList<>();
    /**
     * Shown when send is tapped and dismissed on network failure, upload failure, reply result, or
     * when there is nothing to send.
     */
    protected ReminderDialog reminderDialog;

    @Override
    public View createView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_post_list, null);
    }

    @Override
    public void initView() {
        TLog.e(TAG, "initView");
        Intent intent = getIntent();
        // All setup, including the presenter and the dialog, happens only in this branch; without
        // an intent those fields stay null.
        if(intent != null){
            topicId = intent.getIntExtra(Constants.TOPIC_ID, 1);
            boardId = intent.getIntExtra(Constants.BOARD_ID, 1);
            webView.setWebViewClient(new MyWebViewClient(webView));
            // Network images stay blocked until MyWebViewClient.onPageFinished unblocks them, so
            // the page text renders first.
            webView.getSettings().setBlockNetworkImage(true);
            webView.loadUrl("file:///android_asset/ForumPostList.html");
            gson = new Gson();

            // Only pull-to-refresh is used here; paging further down comes from the page through
            // the loadMore handler.
            xRefreshView.setPullLoadEnable(false);
            xRefreshView.setAutoLoadMore(false);
            xRefreshView.setPinnedTime(1000);
            xRefreshView.enableRecyclerViewPullUp(false);
            xRefreshView.enableReleaseToLoadMore(false);
            xRefreshView.enablePullUpWhenLoadCompleted(true);
            xRefreshView.setXRefreshViewListener(this);

            forumPostListPresenter = new ForumPostListPresenter(this);
            forumPostListPresenter.setAct(HTTPStatus.ACT_REPLY);
            // First load: page 1, size 10, with 0 in the slot that viewAuthor fills with an
            // author.
            forumPostListPresenter.forumPostList(topicId, 0, boardId, page, pageSize);

            // Registers the handlers whose names the HTML page calls.
            initFunction4Js();
            emojiLayout.setEditTextSmile(emojiEditText);
            morelayout.setActivity(this);
            morelayout.setTakePhoto(this);
            editChange();

            // Built now but attached to the thumbnail list only in createPop.
            forumPopAdapter = new ForumPopAdapter();
            forumPopAdapter.setOnItemChildClicklistener(this);
            forumPopAdapter.setHolderStausListenter(this);

            reminderDialog = new ReminderDialog(this);
        }else{
            TLog.e(TAG, "intent == null");
        }
    }

    private void editChange() {
        // Hides both panels when the field gains focus. The click listener below covers taps on an
        // already focused field, where no focus change fires.
        emojiEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    morelayout.setVisibility(View.GONE);
                    emojiLayout.setVisibility(View.GONE);
                }
            }
        });
        emojiEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morelayout.setVisibility(View.GONE);
                emojiLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onNetFailed(ResultResponse result) {
        // The failure may come from a send, so the progress dialog is closed along with the
        // refresh indicator.
        reminderDialog.dismiss();
        RefreshUtils.notifyRefreshStatus(xRefreshView);
        if(result != null){
            ToastUtils.showShortToast("" + result.getErrcode());
        }
    }

    @Override
    public void onSuccess(ForumPostListModel forumPostListModel) {
        RefreshUtils.notifyRefreshStatus(xRefreshView);
        if(forumPostListModel != null){
            // Only a success result reaches the page. Otherwise the error is toasted, and the
            // screen closes when the head's error code matches either the deleted-article or the
            // reminder-article code.
            if(forumPostListModel.getRs() == HTTPStatus.RS_SUCCESS){
                tvRelationTitle.setText(forumPostListModel.getForumName());
                // The full model goes to the page as JSON through the postDetailDataSource
                // handler.
                String forumJson = gson.toJson(forumPostListModel);
                sendData2Js(forumJson);
            }else{
                ToastUtils.showShortToast("" + forumPostListModel.getErrcode());
                if(TextUtils.equals(forumPostListModel.getHead().getErrCode(), HTTPStatus.DELETE_ARTICLE) || TextUtils.equals(forumPostListModel.getHead().getErrCode(), HTTPStatus.REMINDER_ARTICLE)){
                    finish();
                }
            }
        }
    }

    @Override
    public void reportSuccess(ResultResponse result) {
        // Unlike the reply path, reporting never shows the dialog, so nothing is dismissed here.
        if(result != null){
            if(result.getRs() == HTTPStatus.RS_SUCCESS){
                ToastUtils.showShortToast("" + result.getErrcode());
            }else{
                HeadEntity head = result.getHead();
                ToastUtils.showShortToast("" + head.getErrInfo());
            }
        }
    }

    @Override
    public void replySuccess(ResultResponse result) {
        // Resets the composer whatever the outcome. performClick runs the field's click listener
        // from editChange, which hides both panels.
        reminderDialog.dismiss();
        albumRecyclerview.setVisibility(View.GONE);
        emojiEditText.setText("");
        emojiEditText.performClick();
        if(result != null){
            if(result.getRs() == HTTPStatus.RS_SUCCESS){
                // A successful reply reloads from page 1, with 20 items, through onRefresh.
                onRefresh();
                ToastUtils.showShortToast(result.getErrcode());
            }else{
                ToastUtils.showShortToast(result.getHead().getErrInfo());
            }
        }
    }

    @Override
    public void uploadSuccess(UploadPic uploadPicture) {
        if(uploadPicture != null){
            if(uploadPicture.getRs() == HTTPStatus.RS_SUCCESS){
                urls.clear();
                typeInfos.clear();
                UploadPic.BodyEntity body = uploadPicture.getBody();
                List<UploadPic.BodyEntity.AttachmentEntity> attachment = body.getAttachment();
                for(UploadPic.BodyEntity.AttachmentEntity mAttachmentEntity : attachment){
                    TypeInfo typeInfo = new TypeInfo();
                    typeInfo.setInfor(mAttachmentEntity.getUrlName());
                    typeInfo.setType(1);
                    typeInfos.add(typeInfo);
                }
                String i = emojiEditText.getText().toString();
                String replyJson = StrUtils.toReplyJson(i, "", topicId, 0, typeInfos, morelayout.getLocationStr(), gson);
                forumPostListPresenter.reply(replyJson);
            }else{
                reminderDialog.dismiss();
                ToastUtils.showShortToast(uploadPicture.getHead().getErrCode());
            }
        }
    }

    /**
     * Bridge client whose only addition is lifting the image block once the local page has loaded.
     */
    public class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.getSettings().setBlockNetworkImage(false);
        }
    }

    private void sendData2Js(String forumJson) {
        // Passes no callback, so the page's response to the pushed data is ignored.
        webView.callHandler("postDetailDataSource",forumJson, null);
    }

    private void tapUserAvatar() {
        webView.registerHandler("tapUserAvatar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TLog.d(TAG, "tapUserAvatar data : " + data);
                // Gson returns null for null or empty input, hence the null check before opening
                // the user's page.
                UserId mUserId = gson.fromJson(data, UserId.class);
                if(mUserId != null){
                    DIntent.userIndex(ForumPostListActivity.this, mUserId.getUserid());
                }
            }
        });
    }

    private void report() {
        webView.registerHandler("report", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TLog.d(TAG, "report data : " + data);
                Report report = gson.fromJson(data, Report.class);
                if(report != null){
                    // Forwards the page's report fields as they are; the result arrives in
                    // reportSuccess.
                    forumPostListPresenter.report(report.getType(), report.getMessage(), report.getReportId());
                }
            }
        });
    }

    private void loadMore() {
        webView.registerHandler("loadMore", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TLog.d(TAG, "loadMore data : " + data);
                LoadMore loadMore = gson.fromJson(data, LoadMore.class);
                if(loadMore != null){
                    // Paging requested by the page uses the page's own page number and size, not
                    // the activity's page field.
                    forumPostListPresenter.forumPostList(topicId, 0, boardId, loadMore.getPage(), loadMore.getPageSize());
                }
            }
        });
    }

    private void viewAuthor() {
        webView.registerHandler("viewAuthor", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TLog.d(TAG, "viewAuthor data : " + data);
                ViewAuthor viewAuthor = gson.fromJson(data, ViewAuthor.class);
                if(viewAuthor != null){
                    // Reloads from page 1 with 20 items, restricted to the author the page sent.
                    forumPostListPresenter.forumPostList(topicId, viewAuthor.getAuthor(), boardId, 1, 20);
                }
            }
        });
    }

    private void bigImageHandler() {
        webView.registerHandler("bigImageHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page sends the image list and the tapped index, which go straight to the
                // image viewer.
                ImageModel mImageModel = gson.fromJson(data, ImageModel.class);
                DIntent.showImage(ForumPostListActivity.this, mImageModel.getImgs(), mImageModel.getIndex());
            }
        });
    }

    private void initFunction4Js() {
        tapUserAvatar();
        report();
        loadMore();
        viewAuthor();
        bigImageHandler();
    }

    @Override
    public void onRefresh() {
        // Pull-down always restarts at page 1 with 20 items, ignoring pageSize.
        page = 1;
        forumPostListPresenter.forumPostList(topicId, 0, boardId, page, 20);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        page += 1;
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    @OnClick({R.id.iv_add, R.id.iv_emoji, R.id.tv_send})
    public void onClick(View view) {
        // Send has three outcomes. With photos, only the upload starts, and the reply follows in
        // uploadSuccess. With no photos and non-empty text, the reply is sent directly. With
        // neither, the dialog just closes.
        switch (view.getId()){
            case R.id.iv_add:
                moreLayoutToggle();
                break;
            case R.id.iv_emoji:
                emojiToggle();
                break;
            case R.id.tv_send:
                reminderDialog.show();
                String i = emojiEditText.getText().toString();
                // Refilled with local paths and no type set; uploadSuccess replaces these entries
                // with server names before the reply is built.
                typeInfos.clear();
                if(urls.size()>0){
                    for(String url : urls){
                        TypeInfo type = new TypeInfo();
                        type.setInfor(url);
                        typeInfos.add(type);
                    }
                    forumPostListPresenter.uploadPic(HTTPCenter.getWrapper().getUid(), typeInfos);
                }
                if(urls.size() == 0 && !TextUtils.isEmpty(i)){
                    String replyJson = StrUtils.toReplyJson(i, "", topicId, 0, typeInfos, morelayout.getLocationStr(), gson);
                    forumPostListPresenter.reply(replyJson);
                }
                if(urls.size() == 0 && TextUtils.isEmpty(i)){
                    reminderDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both states are read before any change. Only GONE counts as hidden, so the panels are
     * toggled and at most the extras panel stays open.
     */
    private void moreLayoutToggle(){
        int emojiv= emojiLayout.getVisibility();
        int morev= morelayout.getVisibility();
        if (morev == View.GONE) {
            morelayout.setVisibility(View.VISIBLE);
        } else {
            morelayout.setVisibility(View.GONE);
        }
        if(emojiv == View.VISIBLE){
            emojiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of moreLayoutToggle: flips the emoji panel and closes the extras panel if it was
     * visible.
     */
    public void emojiToggle() {
        int emojiv= emojiLayout.getVisibility();
        int morev= morelayout.getVisibility();
        if (emojiv == View.GONE) {
            emojiLayout.setVisibility(View.VISIBLE);
        } else {
            emojiLayout.setVisibility(View.GONE);
        }

        if (morev == View.VISIBLE) {
            morelayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Each pick replaces earlier picks: urls is cleared and refilled with compressed paths
        // before the thumbnail row is rebuilt.
        super.takeSuccess(result);
        albumRecyclerview.setVisibility(View.VISIBLE);
        urls.clear();
        ArrayList<TImage> images = result.getImages();
        for(TImage image : images){
            String originalPath = image.getCompressPath();
            TLog.d(TAG, "originalPath : " + originalPath);
            urls.add(originalPath);
        }
        createPop(images);
    }

    /**
     * Shows the picked photos in one row. Its start margin equals the edit field's x position on
     * screen, and the span count equals the image count, so 3 images give 3 columns.
     */
    private void createPop(ArrayList<TImage> images) {
        albumRecyclerview.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        emojiEditText.getLocationOnScreen(location);
        ViewGroup.LayoutParams layoutParams = albumRecyclerview.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        marginLayoutParams.setMarginStart(location[0]);
        albumRecyclerview.setLayoutParams(new LinearLayout.LayoutParams(marginLayoutParams));
        gridLayoutManager = new GridLayoutManager(this, images.size());
        albumRecyclerview.setLayoutManager(gridLayoutManager);
        albumRecyclerview.setAdapter(forumPopAdapter);
        forumPopAdapter.setDatas(images);
    }

    /**
     * Tapping an @-mention span does nothing.
     */
    SpanAtUserCallBack spanAtUserCallBack = new SpanAtUserCallBack() {
        @Override
        public void onClick(UserModel model) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == HTTPStatus.USER_RELATION){
            if(data != null){
                String friendJson = data.getStringExtra(Constants.FRIEND_JSON);
                FriendData friendData = gson.fromJson(friendJson, FriendData.class);
                String emoji = emojiEditText.getText().toString();
                emoji += "@" + friendData.getUsername() + " ";
                UserModel userModel = new UserModel();
                userModel.setUser_id(friendData.getUid() + "");
                userModel.setUser_name(friendData.getUsername());
                userList.add(userModel);
                emojiEditText.setText(TextCommonUtils.getUrlSmileText(this, emoji, userList, emojiEditText, Color.BLACK, true, spanAtUserCallBack, null));
            }
        }
    }

    @Override
    public void onItemChildClick(View view, int position) {
        List<TImage> datas = forumPopAdapter.getDatas();
        if(datas.size() > 0){
            TImage tImage = datas.get(position);
            if(tImage != null){
                switch (view.getId()){
                    case R.id.iv_go:
                        DIntent.showImage(this, urls, position);
                        break;
                    case R.id.iv_remove:
                        urls.remove(position);
                        forumPopAdapter.removeItem(position);
                        if(forumPopAdapter.getTOYSItemCount() == 0){
                            albumRecyclerview.setVisibility(View.GONE);
                        }else {
                            gridLayoutManager.setSpanCount(forumPopAdapter.getTOYSItemCount());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void holderInitSuccessed(BaseRvAdapter adapter) {
        // Registers the child views whose clicks the adapter forwards to onItemChildClick; it runs
        // once the holders report they are initialised.
        forumPopAdapter.setViewCilckById(new int[]{R.id.iv_go, R.id.iv_remove});
    }
}
