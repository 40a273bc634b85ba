/*
 * Inflates a fixed header layout and attaches click handlers to four of its tiles. Three tiles
 * open the store screen, each with its own title string, a shared board-entry label and its own
 * store path constant. The fourth opens a WeChat mini-program page at a fixed path and then
 * records a click statistic. The listeners are attached once, at construction.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.WeChatUtils

class RecomdHeaderMiniView2 : FrameLayout {

    private val TAG = RecomdHeaderMiniView2::class.java.name

    /**
     * Every constructor chains to the three-argument one, so inflation and listener setup run
     * exactly once whichever constructor is used.
     */
    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Passing `this` with attach set to true adds the inflated children directly to this
        // FrameLayout. That is why `initListener` can find the tiles with `findViewById`, and why
        // it must run after this line.
        LayoutInflater.from(context).inflate(R.layout.recomd_mini_layout2, this, true)
        initListener()
    }


    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.con_ouqi_reward)
                .setOnClickListener {
                    // Arguments are the context, the screen title, the source label shared by all
                    // tiles, and the path constant that selects which store section opens.
                    DIntent.showStoreActivity(it.context,
                            context.getString(R.string.yifan_reward),
                            it.context.getString(R.string.main_recomd_board_in),
                            Constants.STORE_JUMP_PATH.STORE_OUQI_PATH)
                }

        findViewById<ConstraintLayout>(R.id.con_gaoda_model)
                .setOnClickListener {
                    DIntent.showStoreActivity(it.context,
                            context.getString(R.string.gaoda_model),
                            it.context.getString(R.string.main_recomd_board_in),
                            Constants.STORE_JUMP_PATH.STORE_GAODA_PATH)
                }


        findViewById<ConstraintLayout>(R.id.con_play_egg)
                .setOnClickListener {
                    DIntent.showStoreActivity(it.context,
                            context.getString(R.string.play_egg),
                            it.context.getString(R.string.main_recomd_board_in),
                            Constants.STORE_JUMP_PATH.STORE_EGG_PATH)
                }


        // Unlike the other three tiles, this one leaves the app's store screen and jumps to a
        // WeChat mini-program instead.
        findViewById<ConstraintLayout>(R.id.con_model_direct_buy)
                .setOnClickListener {
                    // The page path and its query string are hard-coded, so changing which listing
                    // opens means editing this literal.
                    WeChatUtils.jumpMinProgrom(
                            context,
                            "/pages/list/screen/screen?topicId=200&settitlte=模玩直购&sharerId=100003385"
                    )
                    // Tracking runs after the jump is requested. It passes the same board-entry
                    // label the store tiles use as their source, plus this tile's name.
                    StatisticsUtils.trackMiniClick(
                            context,
                            it.context.getString(R.string.main_recomd_board_in),
                            context.getString(R.string.model_direct_buy)
                    )

                }
    }
}
