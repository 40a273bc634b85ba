/*
 * Reuses the community board list to pick a board for the host ForumActivity. A tap looks up the
 * board's PostInfoEntity in DataCenter's forum children. If the board has no classification types,
 * it is returned at once. Otherwise a list dialog lets the user choose one type, and the index and
 * combined name are returned instead. The fields carry the tapped board's id, name and types from
 * the click to the dialog callback.
 */
package com.valtetor.dm78.reuse;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.CommunityAdapter;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.model.BoardEntity;
import com.valtetor.dm78.model.settting.IficationTypeListEntity;
import com.valtetor.dm78.model.settting.PostInfoEntity;
import com.valtetor.dm78.model.settting.TopicEntity;
import com.valtetor.dm78.system.DataCenter;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.tab.FragmentCommunity;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.StrUtils;
import com.valtetor.dm78.widgets.MaterialDialogUtils;

import java.util.List;

public class ForumFragment extends FragmentCommunity {

    CommunityAdapter communityAdapter;
    protected ForumActivity forumActivity;
    protected MaterialDialogUtils materialDialogUtils = MaterialDialogUtils.get();
    /**
     * Starts at -1 and is sent unchanged when a board has no sub-categories; a dialog selection
     * sets it to the chosen index.
     */
    private int childPos = -1;
    private List<IficationTypeListEntity> classificationType_list;
    private int board_id;
    private String board_name;
    /**
     * Index of the tapped board in the forum children, or -1 when StrUtils finds no match.
     */
    private int posForumChild = -1;

    @Override
    public void onStart() {
        super.onStart();
        // Assumes the host is a ForumActivity; any other host makes this cast throw
        // ClassCastException.
        forumActivity = (ForumActivity) getActivity();
    }

    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {

        // Clicks from any adapter other than CommunityAdapter are ignored.
        if (mAdapter instanceof CommunityAdapter) {
            communityAdapter = (CommunityAdapter) mAdapter;

            List<BoardEntity> datas = communityAdapter.getDatas();
            if (datas != null) {

                BoardEntity boardEntity = datas.get(position);
                board_name = boardEntity.getBoard_name();
                board_id = boardEntity.getBoard_id();

                List<PostInfoEntity> forumChilds = DataCenter.getTDCenter().getForumChilds();

                posForumChild = StrUtils.getPosForumChild(forumChilds, board_id);

                // With no matching entry the tap does nothing, and no result is returned.
                if (posForumChild != -1) {

                    PostInfoEntity postInfoEntity = forumChilds.get(posForumChild);
                    TopicEntity topic = postInfoEntity.getTopic();
                    classificationType_list = topic.getClassificationType_list();

                    // onSelection indexes classificationType_list by the dialog position, so these
                    // labels must keep that list's order.
                    String[] childs = StrUtils.getString4Classification(classificationType_list);

                    // without sub-categories the board itself is returned, otherwise the user picks one
                    if (childs.length == 0) {
                        TLog.d(TAG, "0 board_name : " + board_name);
                        forumActivity.result(DIntent.getForumIntent(board_id, childPos, board_name));
                    } else {
                        // The chosen row goes to listCallback, which finishes the selection.
                        MaterialDialog materialDialog = materialDialogUtils.showBasicList(ctx, getResources().getString(R.string.report_select_forum), childs, listCallback);
                        materialDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Completes a sub-category choice using the board id, name and types stored by the last board
     * tap.
     */
    protected MaterialDialog.ListCallback listCallback = new MaterialDialog.ListCallback() {

        @Override
        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

            childPos = position;
            IficationTypeListEntity classificationTypeListEntity = classificationType_list.get(childPos);
            String classificationType_name = classificationTypeListEntity.getIficationType_name();
            // The sub-category name is appended to the board name, so a board "News" with the type
            // "Local" becomes "News - Local".
            board_name = board_name + " - " + classificationType_name;
            TLog.d(TAG, "board_name : " + board_name);
            // Returns the board id together with the chosen index and the combined name, and the
            // host activity then closes.
            forumActivity.result(DIntent.getForumIntent(board_id, childPos, board_name));

        }
    };
}
