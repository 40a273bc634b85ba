/*
 * Renders one selectable row of the publish screen. Its icon, title and visible parts depend on a
 * type read from XML attributes. The constructor inflates the row, resolves the type once and
 * applies that type's defaults through initBySelectType. Later setData calls replace only the
 * title and secondary text, and they always branch on the type chosen at construction.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.PublishSelectType
import com.valtetor.dm78.bean.enum_.PublishSelectType.ADD_TOPIC
import com.valtetor.dm78.bean.enum_.PublishSelectType.RELATED_ITEMS
import com.valtetor.dm78.bean.enum_.PublishSelectType.SELECT_BOARD
import com.valtetor.dm78.bean.enum_.PublishSelectType.SELECT_CLASSIFY
import com.valtetor.dm78.listutil.ViewUtils2
import kotlinx.android.synthetic.main.layout_publish_common_item_view.view.*

/**
 * 发布界面的 单选item
 */
class PublishCommonSelectView : FrameLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // attachToRoot is true, so the row's children become children of this view. The synthetic
        // tv_title, tv_msg and icon references used by initBySelectType only resolve after this
        // inflate.
        LayoutInflater.from(context).inflate(R.layout.layout_publish_common_item_view, this, true)

        val ta = context.obtainStyledAttributes(attrs, R.styleable.PublishCommonSelectView)
        // Reads the first attribute in the PublishCommonSelectView styleable array as a raw
        // integer, defaulting to 0 when the XML omits it; PublishSelectType.buildType turns that
        // integer into the row type.
        val selectType = ta.getInt(0, 0)
        mCurSelectType = PublishSelectType.buildType(selectType)
        initBySelectType(mCurSelectType!!)
        // The TypedArray is recycled only after the type has been read and applied.
        ta.recycle()
    }

    // Although declared after the constructors, this initializer runs before the secondary
    // constructor body, so its null does not overwrite the type assigned there.
    private var mCurSelectType: PublishSelectType? = null

    // Sets each type's default look. setData later changes only text and text visibility, so the
    // icons and text size chosen here stay for the life of the view.
    private fun initBySelectType(selectType: PublishSelectType) {
        when (selectType) {
            SELECT_BOARD -> {
                tv_title.text = context.getString(R.string.select_board)
                tv_msg.visibility = View.VISIBLE
                iv_select_board_left.setImageResource(R.mipmap.icon_board_board_left)
            }
            ADD_TOPIC -> {
                tv_title.text = context.getString(R.string.add_topic)
                iv_select_board_left.setImageResource(R.mipmap.icon_board_topic_left)
            }
            RELATED_ITEMS -> {
                tv_title.text = context.getString(R.string.related_items)
                iv_select_board_left.setImageResource(R.mipmap.icon_related_items)
            }
            SELECT_CLASSIFY -> {
                // INVISIBLE rather than GONE hides the icon but keeps its space in the layout.
                iv_select_board_left.visibility = View.INVISIBLE
                tv_not_select.visibility = View.VISIBLE
                // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_middle_14sp))
                tv_title.text = context.getString(R.string.topic_classify)
            }
            else -> {
            }
        }
    }

    // Holds the last raw title passed to setData, including null or empty values, for every type.
    // This includes RELATED_ITEMS, whose display setData leaves unchanged.
    var mTitleContent: String? = null

    /**
     * 设置数据
     */
    fun setData(titleContent: String?, msgContent: String?) {
        mTitleContent = titleContent
        // Nothing is updated when no type was resolved.
        mCurSelectType?.let {
            when (mCurSelectType) {
                SELECT_BOARD -> {
                    // A null or empty title falls back to the type's default label. For example,
                    // setData("", "x") on SELECT_BOARD shows the default board label and makes
                    // tv_msg visible with the text x.
                    tv_title.text =
                        if (TextUtils.isEmpty(titleContent)) context.getString(R.string.select_board) else titleContent
                    ViewUtils2.setVisibleOrGone(tv_msg, !TextUtils.isEmpty(msgContent))
                    tv_msg.text = msgContent
                }
                SELECT_CLASSIFY -> {
                    tv_title.text =
                        if (TextUtils.isEmpty(titleContent)) context.getString(R.string.topic_classify) else titleContent
                    // The not-selected hint is visible exactly when no title was given, so it goes
                    // away once a classification name is set.
                    ViewUtils2.setVisibleOrGone(tv_not_select, TextUtils.isEmpty(titleContent))
                }
                ADD_TOPIC -> {
                    tv_title.text =
                        if (TextUtils.isEmpty(titleContent)) context.getString(R.string.add_topic) else titleContent
                }
                // Related items keep the title set by initBySelectType; only mTitleContent
                // changes.
                RELATED_ITEMS -> {
                }
                else -> {
                }
            }
        }
    }

}
