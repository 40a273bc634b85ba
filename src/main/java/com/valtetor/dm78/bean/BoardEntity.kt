/*
 * Describes a forum board with its counters and follow flag. It can be built empty or from all
 * twelve fields, and is carried between screens as a parcel. Equality and hashing compare eleven
 * fields and leave out the last post date, so two snapshots that differ only in that date count as
 * the same board.
 */
package com.valtetor.dm78.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable so a page can be started with its board (PublishNewActivity reads
 * Constants.BOARDER_ENTITY); the parcel holds the fields in the order of the full constructor.
 */
class BoardEntity : Parcelable {


  /**
   * Leaves the ints at 0 and the strings null, to be set field by field.
   */
  constructor()

  constructor(
    board_id: Int,
    board_name: String?,
    description: String?,
    board_child: Int,
    board_img: String?,
    board_content: Int,
    forumRedirect: String?,
    td_posts_num: Int,
    topic_total_num: Int,
    posts_total_num: Int,
    is_focus: Int,
    last_posts_date: String?
  ) {
    this.board_id = board_id
    this.board_name = board_name
    this.description = description
    this.board_child = board_child
    this.board_img = board_img
    this.board_content = board_content
    this.forumRedirect = forumRedirect
    this.td_posts_num = td_posts_num
    this.topic_total_num = topic_total_num
    this.posts_total_num = posts_total_num
    this.is_focus = is_focus
    this.last_posts_date = last_posts_date
  }

  var board_id
      : Int = 0
  var board_name
      : String? = null
  var description
      : String? = null
  var board_child
      : Int = 0
  var board_img
      : String? = null
  var board_content
      : Int = 0
  var forumRedirect: String? = null
  var td_posts_num
      : Int = 0
  var topic_total_num
      : Int = 0
  var posts_total_num
      : Int = 0
  var is_focus
      : Int = 0
  var last_posts_date: String? = null

  /**
   * The write order must match the read order in createFromParcel exactly; adding or moving a
   * field means changing both, or values land in the wrong properties.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(board_id)
    dest.writeString(board_name)
    dest.writeString(description)
    dest.writeInt(board_child)
    dest.writeString(board_img)
    dest.writeInt(board_content)
    dest.writeString(forumRedirect)
    dest.writeInt(td_posts_num)
    dest.writeInt(topic_total_num)
    dest.writeInt(posts_total_num)
    dest.writeInt(is_focus)
    dest.writeString(last_posts_date)
  }

  /**
   * Returns zero because the parcel holds no file descriptors.
   */
  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BoardEntity> = object : Parcelable.Creator<BoardEntity> {
      // Reads twelve values in the same sequence as writeToParcel and passes them by position to
      // the full constructor, so that constructor's parameter order has to stay aligned.
      override fun createFromParcel(source: Parcel): BoardEntity = BoardEntity(
        source.readInt(), source.readString(), source.readString(), source.readInt(), source.readString(),
        source.readInt(), source.readString(), source.readInt(), source.readInt(), source.readInt(),
        source.readInt(), source.readString()
      )

      // Returns an array of nulls of the requested size for the framework to fill.
      override fun newArray(size: Int): Array<BoardEntity?> = arrayOfNulls(size)
    }
  }

  // last_posts_date 不参与比较
  override fun equals(obj: Any?): Boolean {
    if (this === obj) return true
    // Compares runtime classes, so a subclass instance never equals a plain BoardEntity, and the
    // reverse holds too.
    if (javaClass != obj?.javaClass) return false
    obj as BoardEntity
    if (board_id != obj.board_id) return false
    if (board_name != obj.board_name) return false
    if (description != obj.description) return false
    if (board_child != obj.board_child) return false
    if (board_img != obj.board_img) return false
    if (board_content != obj.board_content) return false
    if (forumRedirect != obj.forumRedirect) return false
    if (td_posts_num != obj.td_posts_num) return false
    if (topic_total_num != obj.topic_total_num) return false
    if (posts_total_num != obj.posts_total_num) return false
    if (is_focus != obj.is_focus) return false
    return true
  }

  /**
   * Mixes the same eleven fields as equals using the usual 31 multiplier, with null strings
   * counting as 0; leaving last_posts_date out keeps equal objects hashing alike.
   */
  override fun hashCode(): Int {
    var result: Int = board_id
    result = 31 * result + (board_name?.hashCode() ?: 0)
    result = 31 * result + (description?.hashCode() ?: 0)
    result = 31 * result + board_child
    result = 31 * result + (board_img?.hashCode() ?: 0)
    result = 31 * result + board_content
    result = 31 * result + (forumRedirect?.hashCode() ?: 0)
    result = 31 * result + td_posts_num
    result = 31 * result + topic_total_num
    result = 31 * result + posts_total_num
    result = 31 * result + is_focus
    return result
  }

}
