/*
 * Models a chat-record response whose entries feed a multi-item list adapter. Each ListEntity
 * picks its view type by comparing its uid with the user id from AccountManager, so the user's own
 * messages and other people's messages use different layouts.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.bean.type.LetterRecyItemType
import com.valtetor.dm78.core.AccountManager

data class ChatRecordResBean(
    val code: Int,
    val data: Data?,
    val message: String?
) {
    data class Data(
        var list: MutableList<ListEntity>?
    ) {
        data class ListEntity(
            val avatar: String? = null,
            val dataline: Int? = null,
            val level: String? = null,
            val message: String? = null,
            val plid: Int? = null,
            val pmid: Int? = null,
            var uid:Int? = null,
            val username: String? = null
        ):MultiItemEntity{

            /**
             * This is declared outside the constructor, so equals, hashCode and copy ignore it,
             * and every copy starts with it false.
             */
            var showDateLine = false //日期分割线默认不显示，需要手动修改为true
            override fun getItemType(): Int
                {
                    return if (isMineChatMsg()) {
                        LetterRecyItemType.TYPE_ITEM_MINE   //我的消息
                    } else {
                        LetterRecyItemType.TYPE_ITEM_OTHER  //别人的消息
                    }
                }

            fun isMineChatMsg():Boolean{// 是否是我的聊天消息
                return uid == AccountManager.getInstance()?.getUserId()
            }

        }
    }
}
