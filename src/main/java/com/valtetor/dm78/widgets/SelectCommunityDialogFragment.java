/*
 * Shows a dialog that lists the boards given through setBoardEntities and reports the tapped board
 * to a listener. initView clears the content container, and addCommunity then adds one text row
 * per board with 1-pixel dividers between rows. The fragment itself handles every click. onClick
 * uses the view id to tell the cancel, background and confirm views apart, and any row falls
 * through to the default branch, which finds its board through the row's index tag. While no
 * listener is set, onClick returns at once for every view, so nothing happens, not even dismiss.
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

public class SelectCommunityDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * May be null or empty; in either case no rows are added.
     */
    protected List<BoardEntity> mBoardEntities;
    
    private OnCommunityItemSelectListener mOnCommunityItemSelectListener;

    public SelectCommunityDialogFragment setOnCommunityItemSelectListener(OnCommunityItemSelectListener onCommunityItemSelectListener) {
        mOnCommunityItemSelectListener = onCommunityItemSelectListener;
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.login_security_pop;
    }

    @Override
    protected void initView() {
        getMContentView().findViewById(R.id.tv_cancel_pop).setOnClickListener(this);
        getMContentView().findViewById(R.id.tv_login_pop_security0).setOnClickListener(this);
        getMContentView().findViewById(R.id.fl_pop_report).setOnClickListener(this);
        mContentPopMsgsViewCommunity = getMContentView().findViewById(R.id.ll_pop_content_msgs);
        mContentPopMsgsViewCommunity.removeAllViews();
        addCommunity();
    }
    
    private LinearLayout mContentPopMsgsViewCommunity;
    private void addCommunity() {
        if(mBoardEntities != null){
            int size = mBoardEntities.size();
            for (int i = 0; i < size; i++) {
                TextView inflate = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_pop_child_view, mContentPopMsgsViewCommunity, false);
                inflate.setText(mBoardEntities.get(i).getBoard_name());
                mContentPopMsgsViewCommunity.addView(inflate);
                // Adds a divider after every row except the last, so n boards give n-1 dividers.
                if (i != (size - 1)){
                    View view = new View(getContext());
                    view.setBackgroundColor(getResources().getColor(R.color.graY));
                    mContentPopMsgsViewCommunity.addView(view);
                    // Read after addView, because the LinearLayout assigns default params on
                    // adding; the divider is then set to 1 pixel high.
                    ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
                    layoutParams1.height = 1;
                    view.setLayoutParams(layoutParams1);
                }
                // The index tag is what the default branch of onClick uses to look the board up in
                // mBoardEntities.
                inflate.setTag(i);
                inflate.setOnClickListener(this);
            }
        }
    }
    
    
    @Override
    public void onClick(View v) {
        
        // This early return applies to all views, including cancel and the background.
        if(mOnCommunityItemSelectListener == null){
            return;
        }
        switch (v.getId()){
            case R.id.fl_pop_report:
            case R.id.tv_cancel_pop:
                dismiss();
                break;
            case R.id.tv_login_pop_security0:  //确定
                // Dismisses first, then reports an empty name, index -1, false and an empty
                // string.
                dismiss();
                mOnCommunityItemSelectListener.onCommunityItemSelected("", -1, false, "");
                break;
            default:
                // Only rows reach this branch. The tag indexes mBoardEntities directly, so the
                // list must keep its order between building the rows and the click.
                int pos = (int) v.getTag();
                BoardEntity boardEntity = mBoardEntities.get(pos);
                int board_id = boardEntity.getBoard_id();
    
                // The name that is reported comes from the row's visible text, trimmed.
                String selected_cat = ((TextView) v).getText().toString().trim();
                if(board_id == 26){
                    // Board 26 is reported directly with isBoard26 true and the R.string.empty
                    // resource as the fourth argument, without any forum child lookup.
                    mOnCommunityItemSelectListener.onCommunityItemSelected(selected_cat, pos, true, getResources().getString(R.string.empty));
                } else {
                    //获取分类
                    String board_name = boardEntity.getBoard_name();
        
                    List<PostInfoEntity> postInfoE = DataCenter.getTDCenter().getForumChilds();
                    int posForumChild = StrUtils.INSTANCE.getPosForumChild(postInfoE, board_id);
                    // Other boards are reported only when they are found in DataCenter's forum
                    // child list. If not, no callback fires, but the dialog still dismisses below.
                    if (posForumChild != -1) {
                        PostInfoEntity postInfoEntity = postInfoE.get(posForumChild);
        
                        TopicEntity topicEntity = postInfoEntity.getTopic();
                        List<IficationTypeListEntity> classificationType_list = topicEntity.getClassificationType_list();
                        String[] string4Classification = StrUtils.INSTANCE.getString4Classification(classificationType_list);
        
                        mOnCommunityItemSelectListener.onCommunityItemSelected(selected_cat, pos, false, getResources().getString(R.string.empty));
                    }
                }
                // Dismisses after the callback for a tapped row, while the confirm branch
                // dismisses before its callback.
                dismiss();
                break;
        }
    }
    
    /**
     * Returns this for chaining; it must be called before the view is built, because addCommunity
     * reads the list only once, during initView.
     */
    public SelectCommunityDialogFragment setBoardEntities(List<BoardEntity> boardEntities) {
        mBoardEntities = boardEntities;
        return this;
    }
    
    public interface OnCommunityItemSelectListener {
        /**
         可传送空值.
         */
        void onCommunityItemSelected(String classificationChildName, int pos, boolean isBoard26, String emptyValue);
    }
}
