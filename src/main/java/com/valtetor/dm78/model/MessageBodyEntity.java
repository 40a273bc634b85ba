/*
 * Holds one page of conversation rows as a list of MessageUserEntity, alongside hasNext, count and
 * an ExternInfoEntity; MessageModel keeps an instance of it as its body.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class MessageBodyEntity {

    /**
     * This is the package-level ExternInfoEntity, not the nested class of the same name declared
     * inside MessageCommentAtBodyEntity or MessageFriendBodyEntity.
     */
    private ExternInfoEntity externInfo;
    private int hasNext;
    private int count;
    private List<MessageUserEntity> list;

    public void setExternInfo(ExternInfoEntity externInfo) {
        this.externInfo = externInfo;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<MessageUserEntity> list) {
        this.list = list;
    }

    public ExternInfoEntity getExternInfo() {
        return externInfo;
    }

    public int getHasNext() {
        return hasNext;
    }

    public int getCount() {
        return count;
    }

    public List<MessageUserEntity> getList() {
        return list;
    }

    @Override
    public String toString() {
        // externInfo and each list element print through their own toString, and a null list
        // prints as list=null.
        return "MessageBodyEntity{" +
                "externInfo=" + externInfo +
                ", hasNext=" + hasNext +
                ", count=" + count +
                ", list=" + list +
                '}';
    }

}
