/*
 * Models a news response made of a status code, a message and an optional data block that holds a
 * list of news items. Each item is an entity for a multi-type list. It always reports the news
 * search-tab type. It maps its tagId to a pair of resources: a border drawable for the label
 * background and a color for the label text.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.SearchTabType

data class NewsExpressBean(
        var code: Int,
        var message: String?,
        var data: Data?
) {
    data class Data(var list: List<InnerData>?) {
        /**
         * InnerData is open, so it can be subclassed. Every field except the numeric ids can be
         * null.
         */
        open class InnerData(
                var linkId: Int,
                var tag: String?,
                var price: String?,
                var link: String?,
                var factory: String?,
                var cover: String?,
                var id: Int,
                var fstime: String?,
                var tagId: Int,
                var title: String?,
                var type: Int,
                var linkType: String?
        ) : MultiItemEntity {
            /**
             * Returns TYPE_NEWS's type for every instance. The item's own type field plays no
             * part, so a multi-type adapter always gives these items the news layout.
             */
            override fun getItemType(): Int {
                return SearchTabType.TYPE_NEWS.type
            }

            //为新闻动态的标签，绘制不同颜色
            fun getClassifyLabelResId(): Int {
                // Several tags share a drawable: 4 and 6 both give bg_border_red2, and 10 and 11
                // give bg_border_green. Any tagId outside 1 to 14, such as 0 or 15, falls to
                // bg_border_yellow, the same as tag 8.
                return when (tagId) {
                    1 -> R.drawable.bg_border_blue2
                    2 -> R.drawable.bg_border_green2
                    3 -> R.drawable.bg_border_red
                    4 -> R.drawable.bg_border_red2
                    5 -> R.drawable.bg_border_pink
                    6 -> R.drawable.bg_border_red2
                    7 -> R.drawable.bg_border_purple
                    8 -> R.drawable.bg_border_yellow
                    9 -> R.drawable.bg_border_orange
                    10 -> R.drawable.bg_border_green
                    11 -> R.drawable.bg_border_green
                    12 -> R.drawable.bg_border_green2
                    13 -> R.drawable.bg_border_green2
                    14 -> R.drawable.bg_border_gray
                    else -> R.drawable.bg_border_yellow
                }
            }


            /**
             * Returns a color resource id, not a resolved color, so callers must resolve it
             * through a Context. Its branches pair with getClassifyLabelResId case by case, so
             * both must change together to keep text and border in step.
             */
            fun getClassifyLabelTxtColor(): Int {
                return when (tagId) {
                    1 -> R.color.border_blue2
                    2 -> R.color.border_green2
                    3 ->  R.color.border_red
                    4 -> R.color.border_red2
                    5 -> R.color.border_pink
                    6 -> R.color.border_red2
                    7 ->  R.color.border_purple
                    8 ->  R.color.border_yellow
                    9 -> R.color.border_orange
                    10 -> R.color.border_green
                    11 -> R.color.border_green
                    12 -> R.color.border_green2
                    13 ->  R.color.border_green2
                    14 -> R.color.border_gray
                    else ->  R.color.border_yellow
                }
            }
        }
    }
}
