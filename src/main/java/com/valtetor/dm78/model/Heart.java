package com.valtetor.dm78.model;

/**
 * Reply of the message heartbeat (message/heart): the unread counts for @ mentions, replies and
 * friend notices. The screens add the three counts up for the red dot and show each one as a badge.
 * It is also kept as JSON in the preferences, so it must stay serialisable by Gson.
 */
public class Heart {

    private int rs;
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    /**
     * Null when the reply has no body; MainActivity checks this before reading the counts.
     */
    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "Heart{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                '}';
    }

    public static class BodyEntity {

        private ReplyInfoEntity replyInfo;
        private AtMeInfoEntity atMeInfo;
        private FriendInfoEntity friendInfo;

        public ReplyInfoEntity getReplyInfo() {
            return replyInfo;
        }

        public void setReplyInfo(ReplyInfoEntity replyInfo) {
            this.replyInfo = replyInfo;
        }

        public AtMeInfoEntity getAtMeInfo() {
            return atMeInfo;
        }

        public void setAtMeInfo(AtMeInfoEntity atMeInfo) {
            this.atMeInfo = atMeInfo;
        }

        public FriendInfoEntity getFriendInfo() {
            return friendInfo;
        }

        public void setFriendInfo(FriendInfoEntity friendInfo) {
            this.friendInfo = friendInfo;
        }

        @Override
        public String toString() {
            return "BodyEntity{" +
                    "replyInfo=" + replyInfo +
                    ", atMeInfo=" + atMeInfo +
                    ", friendInfo=" + friendInfo +
                    '}';
        }

        /**
         * An unread count; the three kinds below differ only in name.
         */
        public static class CountEntity {

            private int count;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            @Override
            public String toString() {
                return getClass().getSimpleName() + "{count=" + count + '}';
            }
        }

        /**
         * Unread replies to the user's posts.
         */
        public static class ReplyInfoEntity extends CountEntity {
        }

        /**
         * Unread @ mentions of the user.
         */
        public static class AtMeInfoEntity extends CountEntity {
        }

        /**
         * Unread friend notices (friend requests and the like).
         */
        public static class FriendInfoEntity extends CountEntity {
        }
    }
}
