package com.shuyu.textutillib.constant;

/**
 * 表情面板里的功能键：每页末尾的删除键，以及需要时的发送键。它们和表情名放在同一个列表里，
 * 由适配器按名字认出来。
 */
public final class ExpressionConstants {

    public static final Keys keys = new Keys();

    private ExpressionConstants() {
    }

    public static final class Keys {

        private Keys() {
        }

        /**
         * The delete key. Its icon is the drawable of the same name, looked up by name.
         */
        public String deleteKey() {
            return "delete_expression";
        }

        /**
         * The send key, shown as the send text instead of an icon.
         */
        public String sendKey() {
            return "send_expression";
        }
    }
}
