/*
 * Generic holder that pairs an ExternInfoEntity with a list of M; MessageCommentAtModel uses it
 * with M set to MessageCommentAtDataEntity.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class MessageCommentAtBodyEntity<M> {

    private ExternInfoEntity externInfo;
    private List<M> data;

    public void setExternInfo(ExternInfoEntity externInfo) {
        this.externInfo = externInfo;
    }

    public void setData(List<M> data) {
        this.data = data;
    }

    public ExternInfoEntity getExternInfo() {
        return externInfo;
    }

    public List<M> getData() {
        return data;
    }

    /**
     * Inside this class this nested type shadows the package-level ExternInfoEntity, so the
     * externInfo field and its accessors use this one-field type.
     */
    public static class ExternInfoEntity {

        private String padding;

        public void setPadding(String padding) {
            this.padding = padding;
        }

        public String getPadding() {
            return padding;
        }
    }
}
