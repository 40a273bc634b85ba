/*
 * Header block for a board or topic detail page that inflates its own layout and binds avatar,
 * title, post counts, moderators and follow state from one response item. Taps on the follow
 * control go to mOnFollowViewClickListener. The handler reads that field on every tap, so the
 * callback can be set or replaced at any time. Set mType before calling setBoardDetailMsgData,
 * because the type decides how the avatar loads. setFollowState alone updates only the follow
 * control, without binding the whole item again.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.BoardTopicDetailMsgResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.utils.LoadImageUtils

import skin.support.widget.SkinCompatSupportable

class BoardTopicDetailMsgView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkinCompatSupportable {

    /**
     * Only setBoardDetailMsgData reads this field; null or any value other than TYPE_TOPIC takes
     * the plain avatar path.
     */
    var mType: PageType? = null
    var mOnFollowViewClickListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_board_detail_msg, this, true)
        // If the callback is null, a tap does nothing.
        findViewById<FollowBoardTopicDetailView>(R.id.follow_board_view).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mOnFollowViewClickListener?.invoke()
            }

        })

    }

    fun setBoardDetailMsgData(data: BoardTopicDetailMsgResponseBean.Data) {
        // Topics pass the topic default icon in both image slots of loadImageRaw; other types pass
        // the image URL, with an empty string when it is null.
        if (mType == PageType.TYPE_TOPIC) {
            LoadImageUtils.loadImageRaw(
                findViewById<ImageView>(R.id.iv_msg_avatar),
                data.image,
                R.mipmap.icon_topic_default,
                R.mipmap.icon_topic_default
            )
        } else {
            LoadImageUtils.loadImage(findViewById<ImageView>(R.id.iv_msg_avatar), data.image ?: "")
        }
        findViewById<TextView>(R.id.tv_title).text = data.name
        findViewById<TextView>(R.id.tv_post_count).text =
                String.format(context.getString(R.string.post_num_place_holder), data.total_posts)
        findViewById<TextView>(R.id.tv_new_post_count).text =
            String.format(context.getString(R.string.new_post_num_place_holder), data.today_posts)
        // When moderators is null the text is not written, so the view keeps whatever it showed
        // before, such as an earlier board's moderators.
        if (data.moderators != null) {
            findViewById<TextView>(R.id.tv_board_master).text =
                String.format(context.getString(R.string.board_master_place_holder), data.moderators)
        }
        // Only is_favorite == 1 counts as followed; 0 or any other value shows not followed.
        setFollowState(data.is_favorite == 1)
    }

    fun setFollowState(isFollow: Boolean) {
        findViewById<FollowBoardTopicDetailView>(R.id.follow_board_view).setFollowState(isFollow)
    }

    override fun applySkin() {

    }
}
