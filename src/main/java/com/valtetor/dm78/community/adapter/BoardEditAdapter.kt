/*
 * A single-line list adapter for board names. Each row shows the name, a close icon, a selected
 * state taken from an optional external list, and black bold text when the name equals the
 * highlight string. The selection and highlight are stored through setters and read on each bind.
 */
package com.valtetor.dm78.community.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R

/**
 *  ******************
 *  function  版块列表适配器
 *
 *  ******************
 */
class BoardEditAdapter :
    BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_board_edit) {

    /**
     * This is the caller's list itself, not a copy. Null behaves like an empty list in convert.
     */
    private var selectedItems: ArrayList<String>? = null

    private var editMode = false

    private var highlightText: String? = ""

    /**
     * The close icon shows only when editMode is on and the item is absent from selectedItems.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_msg,item)

        //编辑模式且未被选中, 则显示关闭按钮
        val isCloseBtnVisible = editMode
                &&!(selectedItems?.contains(item)?:false)
        helper.setVisible(R.id.iv_item_close,isCloseBtnVisible)


        //设置颜色状态
        helper.getView<TextView>(R.id.tv_msg).isSelected = !(selectedItems?.contains(item)?:false)

        val tp = helper.getView<TextView>(R.id.tv_msg).paint

        // This is an exact string match, and a null highlight never matches. For example, with
        // highlight "Games", the row "Games" is black and bold while "games" stays gray.
        if (highlightText?.equals(item)==true){
            helper.getView<TextView>(R.id.tv_msg).setTextColor(
                mContext.resources.getColor(
                    R.color.font_black
                )
            )
            // The fake-bold flag sits on the view's paint, so both branches set it. Otherwise a
            // recycled row would keep the previous row's bold.
            tp.isFakeBoldText = true
        }else{
            helper.getView<TextView>(R.id.tv_msg).setTextColor(
                mContext.resources.getColor(
                    R.color.font_gray
                )
            )
            tp.isFakeBoldText = false
        }


    }


    /**
     * Nothing here refreshes the list, so rows show the new selection only when they are bound
     * again.
     */
    fun setSelectedItems(items:ArrayList<String>?){
        this.selectedItems = items
    }

    /**
     * 设置需要高亮的文本字符
     */
    fun setHighlightText(text:String?){
        this.highlightText = text
    }
}
