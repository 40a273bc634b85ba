/*
 * Models a response of code, message and an item list, where each item reports its list view type
 * through getItemType. The companion maps an item type of 1 to 4 to a label background, text color
 * and label text, returning null for any other value so callers can skip styling.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R

data class HomeZqCommonBean(
		var code: Int,
		var message: String?,
		var data: Data?
) {
	data class Data(
			var list: List<InnerData>?
	) {
		class InnerData(
				var linkId: Int?,
				var tag: String?,
				var link: String?,
				var tagId: Int?,
				var cover: String?,
				var id: Int,
				var title: String?,
				var type: Int,
				var linkType: String?
		): MultiItemEntity {

			var ctime: String? = null

			/**
			 * Defaults to 1 and is separate from type; getItemType returns whatever a caller sets
			 * here.
			 */
			var mItemType = 1

			override fun getItemType(): Int {
				return mItemType
			}
		}
	}

	companion object {

		fun getLabelBgShapeRes(type: Int): Int? {
			return when(type){
				1 -> R.drawable.bg_item_common_label_pink
				2 -> R.drawable.bg_item_common_label_blue
				3, 4 -> R.drawable.bg_item_common_label_green
				else -> null
			}
		}

		fun getLabelTxtColor(type: Int): Int? {
			return when(type){
				1 -> R.color.zq_common_label_txt_pink
				2 -> R.color.zq_common_label_txt_blue
				3, 4 -> R.color.zq_common_label_txt_green
				else -> null
			}
		}

		fun getTypeNameByType(type: Int): String? {
			return when(type){
				1 -> "新品"
				2 -> "推荐"
				3 -> "评测"
				4 -> "帖子"
				else -> null
			}
		}

	}
}
