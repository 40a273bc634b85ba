/*
 * Lets the user pick a board from a three-column grid. The grid lists the "all" string resource,
 * then the keys of a JSON board map passed in the launching intent. initViews reads the intent
 * extras first, then builds the adapter, and fills it last, so the adapter exists when
 * populateBoards runs. Tapping an item stores its text as the selection and finishes the activity.
 * onDestroy then posts that selection on RxBus, so closing through the mask reports the board that
 * came in with the intent.
 */
package com.valtetor.dm78.ui.community.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.BoardMapEntity
import com.valtetor.dm78.bean.rxbus.SwitchBoardBean
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.community.adapter.BoardEditAdapter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import kotlinx.android.synthetic.main.activity_edit_board.*

class EditBoardActivity : BaseLoadingActivity() {
    private var boardAdapter: BoardEditAdapter? = null
    private var boardMap: BoardMapEntity? = null
    private var selectedBoard: String? = null
    private val boardNames: ArrayList<String> = ArrayList()

    override fun onDestroy() {
        // This runs on every destroy, the mask-close path included, so listeners get either the
        // tapped entry or the incoming board, which is null if that extra was absent.
        RxBus.getInstance().sendEvent(SwitchBoardBean(selectedBoard))
        super.onDestroy()
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        return View.inflate(this, R.layout.activity_edit_board, null)
    }

    override fun initViews() {
        boardMap = Gson().fromJson(intent.getStringExtra(Constants.INTENT_EDIT_BOARD), BoardMapEntity::class.java)
        selectedBoard = intent.getStringExtra(Constants.INTENT_BOARD_CUR_BOARD_STR)
        boardNames.add(resources.getString(R.string.all))
        initClick()
        initRecyclerView()
        populateBoards()
    }

    private fun populateBoards() {
        // A null map or key set leaves the grid empty. Null keys are dropped below; for example,
        // keys ["A", null, "B"] give data [all, "A", "B"].
        val boards = boardMap?.map?.keys?.toList() ?: return
        val imgUrls: MutableList<String> = ArrayList()
        imgUrls.addAll(boards.filterNotNull())
        // the "all" entry is listed before the boards
        imgUrls.addAll(0, boardNames)
        boardAdapter?.setNewData(imgUrls)
    }

    private fun initRecyclerView() {
        recy_mine_board.layoutManager = GridLayoutManager(this, 3)
        boardAdapter = BoardEditAdapter()
        // At this point boardNames holds only the "all" entry, added in initViews just before.
        boardAdapter?.setSelectedItems(boardNames)
        boardAdapter?.setHighlightText(selectedBoard)
        boardAdapter?.setOnItemClickListener { adapter, view, position ->
            selectedBoard = boardAdapter?.data?.get(position)
            AppActivityManager.getAppManager().finishActivity(this)
        }
        recy_mine_board.adapter = boardAdapter
    }

    private fun initClick() {
        view_close_mask.setOnClickListener { AppActivityManager.getAppManager().finishActivity() }
    }
}
