package com.shuyu.textutillib;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情名与图标：面板里的表情（"[微笑]" 这样的名字）和八马贴纸（":八马_笑:"），每个名字对应一个 drawable。
 */
public final class ExpressionUtils {

    private static final List<String> EMOJI_NAMES = Collections.unmodifiableList(Arrays.asList(
            "[微笑]", "[嘻嘻]", "[哈哈]", "[可爱]", "[爱你]", "[偷笑]", "[害羞]", "[亲亲]",
            "[酷]", "[思考]", "[吃惊]", "[晕]", "[汗]", "[泪]", "[衰]", "[抓狂]",
            "[怒]", "[哼]", "[鄙视]", "[馋嘴]", "[睡]", "[钱]", "[鼓掌]", "[赞]"));

    private static final List<String> BAMA_NAMES = Collections.unmodifiableList(Arrays.asList(
            ":八马_笑:", ":八马_哭:", ":八马_哼:", ":八马_呵呵:", ":八马_怒:", ":八马_汗:", ":八马_赞:", ":八马_晕:"));

    private static final int[] EMOJI_ICONS = {
            R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4,
            R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8};

    private static final int[] BAMA_ICONS = {
            R.drawable.bama_1, R.drawable.bama_2, R.drawable.bama_3, R.drawable.bama_4};

    private static final Map<String, Integer> ICONS = new HashMap<>();

    static {
        for (int i = 0; i < EMOJI_NAMES.size(); i++) {
            ICONS.put(EMOJI_NAMES.get(i), EMOJI_ICONS[i % EMOJI_ICONS.length]);
        }
        for (int i = 0; i < BAMA_NAMES.size(); i++) {
            ICONS.put(BAMA_NAMES.get(i), BAMA_ICONS[i % BAMA_ICONS.length]);
        }
    }

    private ExpressionUtils() {
    }

    /**
     * The drawable of an expression name. Names that come with the data, such as the "{:6_155:}"
     * codes in posts, have no icon of their own: they get one of the placeholder icons, the same
     * one for the same name every time (a sticker one for ":八马_..:" names).
     */
    public static int getResourceId(String name) {
        Integer id = ICONS.get(name);
        if (id != null) {
            return id;
        }
        int[] icons = name != null && name.startsWith(":八马_") ? BAMA_ICONS : EMOJI_ICONS;
        int hash = name == null ? 0 : name.hashCode() & 0x7fffffff;
        return icons[hash % icons.length];
    }

    /**
     * Whether the name is one of the panel's emoji or stickers.
     */
    public static boolean contains(String name) {
        return ICONS.containsKey(name);
    }

    /**
     * 表情面板的表情名，按面板里的顺序。
     */
    public static List<String> getEmojiNames() {
        return EMOJI_NAMES;
    }

    /**
     * 八马贴纸面板的名字，按面板里的顺序。
     */
    public static List<String> getBamaNames() {
        return BAMA_NAMES;
    }
}
