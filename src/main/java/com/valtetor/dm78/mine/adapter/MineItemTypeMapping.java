/*
 * Lookup table that turns a MineItemType constant into a small int case number through its
 * ordinal, filled once when the class is initialised.
 */
package com.valtetor.dm78.mine.adapter;

import com.valtetor.dm78.bean.enum_.MineItemType;

/**
 * MineItemType 的 switch 映射表
 */
public final class MineItemTypeMapping {
    /**
     * Sized to the number of MineItemType constants and indexed by ordinal; constants not assigned
     * below keep 0, which matches no case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[MineItemType.values().length];

    static {
        // Case numbers run 1 to 8 in assignment order, so TYPE_POINT maps to 1 and TYPE_FEED_BACK
        // to 8.
        $EnumSwitchMapping$0[MineItemType.TYPE_POINT.ordinal()] = 1;
        $EnumSwitchMapping$0[MineItemType.TYPE_SETTING.ordinal()] = 2;
        $EnumSwitchMapping$0[MineItemType.TYPE_WANT_GET.ordinal()] = 3;
        $EnumSwitchMapping$0[MineItemType.TYPE_ALREADY_GET.ordinal()] = 4;
        $EnumSwitchMapping$0[MineItemType.TYPE_CT_COMMENT.ordinal()] = 5;
        $EnumSwitchMapping$0[MineItemType.TYPE_CT_SCORE.ordinal()] = 6;
        $EnumSwitchMapping$0[MineItemType.TYPE_COLLECT.ordinal()] = 7;
        $EnumSwitchMapping$0[MineItemType.TYPE_FEED_BACK.ordinal()] = 8;
    }
}
