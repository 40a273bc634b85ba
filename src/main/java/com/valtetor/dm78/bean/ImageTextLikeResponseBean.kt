/*
 * Holds a like total and the user's like state, stored in me as an int.
 */
package com.valtetor.dm78.bean

class ImageTextLikeResponseBean {
	var tid = 0
	var total = 0

	var me = 0

	var isPlayLikeAnim = false

	/**
	 * Any nonzero me counts as liked, so me of 2 gives true.
	 */
	val isMeLiked: Boolean
		get() = me != 0

	fun setMeLiked(isLike: Boolean) {
		me = if (isLike) 1 else 0
	}
	/**
	 * Mirrors isMeLiked as 0 or 1, so me of 2 gives 1.
	 */
	val likeViewProgress: Float
		get() {
			if (me == 0) {
				return 0F
			}
			return 1F
		}

	constructor()
	constructor(tid: Int, total: Int, me: Int) {
		this.tid = tid
		this.total = total
		this.me = me
	}
}
