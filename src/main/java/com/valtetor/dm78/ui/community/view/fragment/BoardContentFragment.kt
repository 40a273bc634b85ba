/*
 * Shows the boards of one group in a vertical list and routes taps on them. Data passed to
 * setSelectedData is kept in a field so it can be replayed once initData builds the adapter.
 * Follow results reach the adapter through updateFollowState, called either by the owner or by an
 * RxBus subscription that opens in initData and closes in onDestroy. isSelectMode decides whether
 * a row tap opens the board or goes to mOnBoardItemBtnClickListener.
 */
package com.valtetor.dm78.ui.community.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.bean.FollowPostBoardTopicResponseBean
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.TotalBoardListResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.community.adapter.BoardAdapter
import com.valtetor.dm78.listutil.updateBoardFavorite
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.utils.DIntent
import kotlinx.android.synthetic.main.frag_community_tab_inner_board_board_content.*
import rx.Subscription

class BoardContentFragment : BaseContentFragment() {

    /**
     * Copied into the adapter through setSelected only once, in initData, while the row click
     * handler reads it afresh on every tap.
     */
    var isSelectMode = false
    private var subscription: Subscription? = null
    var boardAdapter: BoardAdapter? = null
        private set

    private var selectedData: TotalBoardListResponseBean.Data.InnerData? = null
    var mOnBoardItemBtnClickListener: ((HomeConfigBean.Data.Board.InnerBoardBean) -> Unit)? = null

    /**
     * Before initData the adapter is null, so the boards are only stored here and shown later when
     * initData calls this again with the stored value.
     */
    fun setSelectedData(selectedData: TotalBoardListResponseBean.Data.InnerData?) {
        this.selectedData = selectedData
        boardAdapter?.setNewData(selectedData?.boards)
    }

    fun updateFollowState(data: FollowPostBoardTopicResponseBean.Data) {
        boardAdapter?.let {
            it.updateBoardFavorite(data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.unsubscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.frag_community_tab_inner_board_board_content, container,false)


    override fun initData() {
        // Any follow result posted on the bus updates this list too, not just results the owner
        // passes in; the subscription is released in onDestroy.
        subscription = RxBus.getInstance().getEvent(FollowPostBoardTopicResponseBean.Data::class.java)
            .subscribe {
                updateFollowState(it)
            }
        recy_content.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        boardAdapter = BoardAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                if(isSelectMode) {
                    // In select mode a row tap hands the board object itself to the listener
                    // instead of navigating.
                    boardAdapter?.data?.get(position)?.let { mOnBoardItemBtnClickListener?.invoke(it) }
                } else{
                    // Outside select mode the row opens the board's detail screen by its fid,
                    // tagged as a board page.
                    DIntent.showBoardTopicDetailActivity(view.context,
                        getItem(position)?.fid, PageType.TYPE_BOARD)
                }

            }
            onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener{ adapter,view,postion ->
                when(view.id){
                    R.id.follow_view -> {
                        // The follow button always goes to the listener whatever the mode; the
                        // owner decides whether that means follow or select.
                        boardAdapter?.data?.get(postion)?.let { mOnBoardItemBtnClickListener?.invoke(it) }
                    }
                }
            }
            this.setSelected(this@BoardContentFragment.isSelectMode)
        }

        recy_content.adapter = boardAdapter
        // Replays data that was set before the view existed.
        setSelectedData(selectedData)
    }

}
