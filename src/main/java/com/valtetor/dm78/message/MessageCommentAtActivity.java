/*
 * Lists messages of one kind, set by the intent's MESSAGE_RELATION extra, with pull-to-refresh and
 * load-more paging through MessageFriendPresenter. The page field is shared between these paths:
 * refresh resets it to 1, load-more raises it, and a network failure steps it back. Results arrive
 * in onNotifyMessageListSuccess, which keeps the response in models so a child-view click can read
 * an entry's from-id type by the same position as its row. Each row's reply and back-to-original
 * buttons are registered for clicks once the adapter reports its holder ready.
 */
package com.valtetor.dm78.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.blankj.utilcode.utils.ToastUtils;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.find.NormalFindTitleActivity;
import com.valtetor.dm78.message.mvp.IMessageFriend;
import com.valtetor.dm78.message.mvp.MessageFriendPresenter;
import com.valtetor.dm78.model.MessageCommentAtListEntity;
import com.valtetor.dm78.model.MessageFriendBodyEntity;
import com.valtetor.dm78.model.MessageFriendData;
import com.valtetor.dm78.model.MessageFriendModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.reuse.ForumPostListActivity;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.utils.RefreshUtils;
import com.valtetor.dm78.widgets.ReminderDialog;

import java.util.List;

public class MessageCommentAtActivity
    extends NormalFindTitleActivity
    implements IMessageFriend, XRefreshView.XRefreshViewListener, OnChildItemClicklistener,
    BaseRvAdapter.IHolderStatus
{
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;


    public MessageCommentAtAdapter mMessageCommentAtAdapter;
    public String messageCommentTitle;//标题
    /**
     * Message kind from the intent, sent with every list request.
     */
    public String messageComment;
    /**
     * One-based number of the page last requested.
     */
    public int page = 1;
    public MessageFriendPresenter messageFriendPresenter;
    protected ReminderDialog reminderDialog;

    /**
     * Response whose body data lines up by index with the adapter rows; onItemChildClick reads it
     * by position.
     */
    private MessageFriendModel models;

    @Override
    public View createView(Bundle savedInstanceState)
    {
        return getLayoutInflater().inflate( R.layout.activity_user_relation, null );
    }

    @Override
    public void initView()
    {
        mMessageCommentAtAdapter = new MessageCommentAtAdapter();
        messageFriendPresenter = new MessageFriendPresenter( this );
        Intent intent = getIntent();
        if ( intent != null )
        {
            messageComment = intent.getStringExtra( Constants.MESSAGE_RELATION );
            messageCommentTitle = intent.getStringExtra( Constants.MESSAGE_RELATION_TITLE );
            tvRelationTitle.setText( messageCommentTitle );
        }
        recycler.setLayoutManager( new LinearLayoutManager( this ) );
        recycler.setAdapter( mMessageCommentAtAdapter );
        mMessageCommentAtAdapter.setDatas( null );
        xRefreshView.setPullLoadEnable( true );
        // Load-more runs only on an explicit pull up, not automatically, and the refresh header is
        // held for 1000 ms.
        xRefreshView.setAutoLoadMore( false );
        xRefreshView.setPinnedTime( 1000 );
        xRefreshView.setXRefreshViewListener( this );

        // Created before the first request, because onNetStart shows this dialog.
        reminderDialog = new ReminderDialog( this );
        messageFriendPresenter.notifyMessageList( messageComment, page );
        mMessageCommentAtAdapter.setOnItemChildClicklistener( this );
        mMessageCommentAtAdapter.setHolderStausListenter( this );
    }

    @Override
    public void onNotifyMessageListSuccess(MessageFriendModel model)
    {
        // The refresh header and footer are reset on both success and failure, so a pull never
        // stays stuck. Whether this answers a load-more is read before the reset clears it.
        boolean loadingMore = xRefreshView.mPullLoading;
        RefreshUtils.notifyRefreshStatus( xRefreshView );
        reminderDialog.dismiss();
        if (model != null)
        {
            if (model.getRs() == HTTPStatus.RS_SUCCESS)
            {
                // The type of the first data entry applies to the whole list, so it is only set
                // when a successful response has at least one entry. It is set before the data so
                // the first bind already sees it.
                if ( !model.getBody().getData().isEmpty() )
                {
                    mMessageCommentAtAdapter.setType( model.getBody().getData().get( 0 ).getType() );
                }
                if ( loadingMore && models != null )
                {
                    // A load-more page is appended to the rows and to the body data that item
                    // clicks read by position.
                    models.getBody().getData().addAll( model.getBody().getData() );
                    mMessageCommentAtAdapter.addMoreDatas( model.getList() );
                }
                else
                {
                    models = model;
                    mMessageCommentAtAdapter.setDatas( model.getList() );
                }
            }
            else
            {
                // Any non-success code shows the server's message and closes the screen, including
                // on load-more.
                MessageFriendModel.HeadEntity head = model.getHead();
                ToastUtils.showShortToast( head.getErrInfo() );
                finish();
            }
        }
    }

    @Override
    public void onNetStart()
    {
        reminderDialog.show();
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse)
    {
        // Undoes the increment from onLoadMore, so the next load-more asks for the same page
        // again: a failed page 3 drops back to 2, and the next pull requests 3. The page never
        // goes below 1.
        if ( page > 1 )
        {
            page--;
        }
        reminderDialog.dismiss();
        RefreshUtils.notifyRefreshStatus( xRefreshView );
    }

    @Override
    public void onRefresh()
    {
        page = 1;
        messageFriendPresenter.notifyMessageList( messageComment, page );
    }

    @Override
    public void onLoadMore(boolean b)
    {
        // Raised before the request; onNetFailed steps it back if the request fails.
        page++;
        messageFriendPresenter.notifyMessageList( messageComment, page );
    }

    @Override
    public void onRelease(float v)
    {

    }

    @Override
    public void onHeaderMove(double v, int i)
    {

    }

    @Override
    public void onItemChildClick(View v, int position)
    {
        String fromIdType = "";
        MessageCommentAtListEntity item = mMessageCommentAtAdapter.getItem( position );

        // The from-id type is read from the body data at the row's position, which relies on
        // models holding entries in the same order as the rows.
        MessageFriendBodyEntity body = models.getBody();
        if (body != null)
        {
            List<MessageFriendData> data = body.getData();
            MessageFriendData messageFriendData = data.get( position );
            fromIdType = messageFriendData.getFromIdType();
        }

        switch ( v.getId() )
        {
            case R.id.tv_reply:
                Intent intent = new Intent( this, MessageReplyActivity.class );
                // The board and topic ids, together with the from-id type, tell the reply screen
                // what is being answered.
                int board_id = item.getBoard_id();
                int topic_id = item.getTopic_id();
                intent.putExtra( Constants.BOARD_ID, board_id );
                intent.putExtra( Constants.TOPIC_ID, topic_id );
                intent.putExtra( Constants.FROM_TYPE, fromIdType );
                startActivity( intent );
                break;

            case R.id.tv_back2original:
                if ( item != null )
                {
                    int topicId = item.getTopic_id();
                    Intent intent1 = new Intent( this, ForumPostListActivity.class );
                    // Opens the original topic's post list by its topic id.
                    intent1.putExtra( Constants.TOPIC_ID, topicId );
                    startActivity( intent1 );
                }
                break;
        }

    }

    @Override
    public void holderInitSuccessed(BaseRvAdapter adapter)
    {
        // Makes these two child views send their clicks to onItemChildClick.
        mMessageCommentAtAdapter.setViewCilckById( new int[]{ R.id.tv_reply, R.id.tv_back2original } );
    }
}
