/*
 * Shows a dialog that lists the classification names of one board and passes the user's choice to
 * a listener. The caller must set the board with setBoardEntity before the view is built, because
 * initView calls showClassificationView, and that method reads mBoardEntity. To find the names,
 * the code looks up the board in the forum child list held by DataCenter and converts that entry's
 * topic classification list into strings, one row per string. Tapping a row reports its name and
 * index. The confirm button reports an empty name with index -1. Cancel and the background only
 * dismiss the dialog.
 */
package com.valtetor.dm78.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.system.DataCenter;
import com.valtetor.dm78.bean.BoardEntity;
import com.valtetor.dm78.model.settting.IficationTypeListEntity;
import com.valtetor.dm78.model.settting.PostInfoEntity;
import com.valtetor.dm78.model.settting.TopicEntity;
import com.valtetor.dm78.ui.base.fragment.BaseDialogFragment;
import com.valtetor.dm78.utils.StrUtils;

import java.util.List;

public class SelectClassificationDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set by showClassificationView each time the rows are built; it is not read anywhere else in
     * this class.
     */
    private List<IficationTypeListEntity> classificationType_list;
    
    private BoardEntity mBoardEntity;
            
            /**
             是否含有分类.
             */
    public static boolean isHasChild(BoardEntity boardEntity) {
        int board_id = boardEntity.getBoard_id();
        
        List<PostInfoEntity> postInfoE = DataCenter.getTDCenter().getForumChilds();
        int posForumChild = StrUtils.INSTANCE.getPosForumChild(postInfoE, board_id);
        if (posForumChild == -1) {
            return false;
        }

        
        TopicEntity topicEntity = postInfoE.get(posForumChild).getTopic();
        String[] string4Classification = StrUtils.INSTANCE.getString4Classification(topicEntity.getClassificationType_list());
        
        if (string4Classification.length == 0) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Index of the row the user tapped last; it stays -1 until a row is clicked.
     */
    private int mChildPos = -1;
    /**
     * Position of the board in DataCenter's forum child list, filled in by showClassificationView;
     * -1 means the board was not found.
     */
    private int posForumChild = -1;

    /**
     * Returns this, so the setters can be chained while the dialog is being built.
     */
    public SelectClassificationDialogFragment setOnClassifyItemSelectListener(OnClassifyItemSelectListener onClassifyItemSelectListener) {
        mOnClassifyItemSelectListener = onClassifyItemSelectListener;
        return this;
    }

    private OnClassifyItemSelectListener mOnClassifyItemSelectListener;
    
    @Override
    public int getLayout() {
        return R.layout.login_security_pop;
    }
    
    
    
    private LinearLayout mContentPopMsgsViewClassification;
    
    @Override
    protected void initView() {
        getMContentView().findViewById(R.id.tv_cancel_pop).setOnClickListener(this);
        getMContentView().findViewById(R.id.fl_pop_report).setOnClickListener(this);
        getMContentView().findViewById(R.id.tv_login_pop_security0).setOnClickListener(this);
        mContentPopMsgsViewClassification = getMContentView().findViewById(R.id.ll_pop_content_msgs);
        // Clears whatever children the layout inflated into the container, so it ends up holding
        // only the rows added below.
        mContentPopMsgsViewClassification.removeAllViews();
        showClassificationView();
    }
    
    public SelectClassificationDialogFragment setBoardEntity(BoardEntity boardEntity) {
        mBoardEntity = boardEntity;
        return this;
    }
    
    /**
     * Leaves the container empty if the board is missing from the forum child list or has no
     * classification names, so then only the fixed buttons can be clicked.
     */
    private void showClassificationView() {
        String board_name = mBoardEntity.getBoard_name();
        int board_id = mBoardEntity.getBoard_id();

        List<PostInfoEntity> postInfoE = DataCenter.getTDCenter().getForumChilds();
        posForumChild = StrUtils.INSTANCE.getPosForumChild(postInfoE, board_id);
        if (posForumChild == -1) {
            return;
        }
        PostInfoEntity postInfoEntity = postInfoE.get(posForumChild);

        TopicEntity topicEntity = postInfoEntity.getTopic();
        classificationType_list = topicEntity.getClassificationType_list();
        final String[] string4Classification = StrUtils.INSTANCE.getString4Classification(classificationType_list);

        if (string4Classification.length == 0) {
            return;
        }

        // For n names this adds n rows and n-1 dividers; with 3 names the order is row, divider,
        // row, divider, row.
        for (int i = 0; i < string4Classification.length; i++) {
            TextView inflate = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_pop_child_view, mContentPopMsgsViewClassification, false);
            inflate.setText(string4Classification[i]);
            mContentPopMsgsViewClassification.addView(inflate);
            if (i != (string4Classification.length - 1)){
                View view = new View(getContext());
                view.setBackgroundColor(getResources().getColor(R.color.graY));
                mContentPopMsgsViewClassification.addView(view);
                // The layout params are read only after addView, because the LinearLayout gives
                // the child default params when it is added. Before that, getLayoutParams would be
                // null. The height is then set to 1 pixel.
                ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
                layoutParams1.height = 1;
                view.setLayoutParams(layoutParams1);
            }
            // Each row stores its index as a tag, so the shared click logic can map the tapped
            // view back into string4Classification.
            inflate.setTag(i);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChildPos = (int) v.getTag();
                    
                    if (mOnClassifyItemSelectListener != null) {
                        // The third argument is true only when the board id is 26.
                        mOnClassifyItemSelectListener.onClassifyItemSelected(string4Classification[mChildPos], mChildPos, mBoardEntity.getBoard_id() == 26);
                    }
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_pop_report:
            case R.id.tv_cancel_pop:
                dismiss();
                break;
            case R.id.tv_login_pop_security0:  //确定
                if (mOnClassifyItemSelectListener != null) {
                    // Uses index -1 and an empty name, so a receiver can tell this apart from a
                    // row tap, whose index is always 0 or more.
                    mOnClassifyItemSelectListener.onClassifyItemSelected("", -1, mBoardEntity.getBoard_id() == 26);
                }
                dismiss();
                break;
        }
    }

    public interface OnClassifyItemSelectListener {
        void onClassifyItemSelected(String classificationChildName, int pos, boolean isBoard26);
    }
}
