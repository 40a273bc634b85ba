package com.valtetor.dm78.adapter;

import com.valtetor.dm78.model.BoardCategoryListEntity;
import com.valtetor.dm78.model.BoardEntity;
import com.valtetor.dm78.model.CommunityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Board list of the community tab and of the board picker: the boards of every category of a
 * forumlist reply, in the reply's order, shown as MenuChildAdapter rows.
 */
public class CommunityAdapter extends MenuChildAdapter {

    /** Shows the boards of the model's categories; a null model or list empties the list. */
    public void setModel(CommunityModel communityModel) {
        List<BoardEntity> boards = new ArrayList<>();
        if (communityModel != null && communityModel.getList() != null) {
            for (BoardCategoryListEntity category : communityModel.getList()) {
                if (category != null && category.getBoard_list() != null) {
                    boards.addAll(category.getBoard_list());
                }
            }
        }
        setDatas(boards);
    }
}
