/*
 * Acts as a function value that takes a chosen thread type, shows it on the board view and stores
 * it on the publish activity.
 */
package com.valtetor.dm78.ui.publish.view.activity

import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.widgets.SelectBoardView

internal class ClassifySelectListener(
    private val boardView: SelectBoardView,
    private val activity: PublishActivity2
) : (HomeConfigBean.Data.Board.InnerBoardBean.ThreadTypes) -> Unit {
    override fun invoke(
        selectedThreadTypeData: HomeConfigBean.Data.Board.InnerBoardBean.ThreadTypes
    ) {
        boardView.setClassifyData(selectedThreadTypeData)
        // Keeps the activity's selection matching what the board now displays.
        activity.selectedThreadType = selectedThreadTypeData
    }
}
