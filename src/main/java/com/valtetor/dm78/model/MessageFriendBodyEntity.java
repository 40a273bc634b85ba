/*
 * Holds the body of MessageFriendModel as an ExternInfoEntity plus a list of MessageFriendData,
 * and toString prints both.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class MessageFriendBodyEntity {

    private ExternInfoEntity externInfo;
    private List<MessageFriendData> data;

    public void setExternInfo(ExternInfoEntity externInfo) {
        this.externInfo = externInfo;
    }

    public void setData(List<MessageFriendData> data) {
        this.data = data;
    }

    public ExternInfoEntity getExternInfo() {
        return externInfo;
    }

    public List<MessageFriendData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MessageFriendBodyEntity{" +
                "externInfo=" + externInfo +
                ", data=" + data +
                '}';
    }

    /**
     * Shadows the package-level ExternInfoEntity inside this class, so externInfo uses this nested
     * one-field type; unlike the same-named type in MessageCommentAtBodyEntity, it has a toString,
     * which the outer toString calls.
     */
    public static class ExternInfoEntity {

        private String padding;

        public void setPadding(String padding) {
            this.padding = padding;
        }

        public String getPadding() {
            return padding;
        }

        @Override
        public String toString() {
            return "ExternInfoEntity{" +
                    "padding='" + padding + '\'' +
                    '}';
        }
    }
}
