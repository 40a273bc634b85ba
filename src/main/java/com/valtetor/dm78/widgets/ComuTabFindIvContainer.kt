/*
 * Shows one, two or three thumbnails in a matching layout, plus a count badge when the post has
 * more than three images. setData picks the visible group from the list size and loads each URL
 * into its slot. Click listeners set once in init report the item position, the tapped image index
 * and the current list through mOnItemClickListener.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.LoadImageUtils

import kotlinx.android.synthetic.main.layout_comu_tab_find_iv_container.view.*

//  讨论-发现-图片 控件
class ComuTabFindIvContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // View tag key under which each child's index within its group is stored.
    private val mTagKey = 83886080
    private var mImgList: List<String>? = null

    // Set by the caller and passed back unchanged as the first callback argument.
    var mCurItemPos: Int? = null
    var mOnItemClickListener: ((clickPos: Int?, imgPos: Int?, imgList: List<String>?) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_comu_tab_find_iv_container, this, true)
        iv_size_one.setOnClickListener { mOnItemClickListener?.invoke(mCurItemPos, 0, mImgList) }
        setContainerItemListener(con_ll_size_two)
        setContainerItemListener(con_ll_size_three)
    }

    private fun setContainerItemListener(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            viewGroup.getChildAt(i).apply {
                // The index is stored on the view so the shared click handler can tell which image
                // was tapped; for example, the second child of con_ll_size_three reports 1.
                setTag(mTagKey, i)
                setOnClickListener { v ->
                    val curPos = v!!.getTag(mTagKey) as Int
                    mOnItemClickListener?.invoke(mCurItemPos, curPos, mImgList)
                }
            }
        }
    }

    fun setData(imgUrlList: List<String>?, totalImages: Int) {
        mImgList = imgUrlList
        // Each group is shown only for its exact size, so a null list, an empty one or one longer
        // than three hides all three groups and loads nothing.
        ViewUtils2.setVisibleOrGone(iv_size_one, imgUrlList?.size == 1)
        ViewUtils2.setVisibleOrGone(con_ll_size_two, imgUrlList?.size == 2)
        ViewUtils2.setVisibleOrGone(con_ll_size_three, imgUrlList?.size == 3)
        ViewUtils2.setVisibleOrGone(con_more_img, totalImages > 3)

        when (imgUrlList?.size ?: 0) {
            1 -> LoadImageUtils.loadImage(iv_size_one, imgUrlList!![0])
            2 -> {
                LoadImageUtils.loadImage(iv_size_two_1, imgUrlList!![0])
                LoadImageUtils.loadImage(iv_size_two_2, imgUrlList!![1])
            }
            3 -> {
                LoadImageUtils.loadImage(iv_size_three_1, imgUrlList!![0])
                LoadImageUtils.loadImage(iv_size_three_2, imgUrlList!![1])
                LoadImageUtils.loadImage(iv_size_three_3, imgUrlList!![2])
            }
        }
        // For example, totalImages 7 fills the sheet_placeholder format with 7; three or fewer
        // clears the text.
        if (totalImages > 3) tv_more_img.text = String.format(context.getString(R.string.sheet_placeholder), totalImages)
        else tv_more_img.text = ""
    }

}
