/*
 * Five tables indexed by ShareHelper.ShareTarget ordinal, all with the same entries: HIMACHAT 1,
 * CALL_TIMELINE 2, CALL_POSTING 3, any other target 0. Only the first is sized in its declaration;
 * the other four are created and filled in order inside the static block, which runs once when the
 * class is first used.
 */
package com.zalvaza.himabu.util;

// Maps ShareHelper.ShareTarget ordinals to switch case indices, one table per switch.
public final class ShareTargetSwitchMap {
    /**
     * Each array's length equals the number of ShareTarget constants, so any constant's ordinal is
     * an in-bounds index.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget = new int[ShareHelper.ShareTarget.values().length];
    public static final int[] $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$;
    public static final int[] $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$;
    public static final int[] $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$$;
    public static final int[] $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$$$;

    static {
        // A lookup reads table[target.ordinal()]; for CALL_TIMELINE that slot holds 2 whatever
        // position the constant has in ShareTarget.
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget[ShareHelper.ShareTarget.HIMACHAT.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget[ShareHelper.ShareTarget.CALL_TIMELINE.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget[ShareHelper.ShareTarget.CALL_POSTING.ordinal()] = 3;
        // Each later table gets a fresh array of the same length before its three entries are
        // stored, so the tables share no storage and writing to one leaves the others unchanged.
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$ = new int[ShareHelper.ShareTarget.values().length];
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$[ShareHelper.ShareTarget.HIMACHAT.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$[ShareHelper.ShareTarget.CALL_TIMELINE.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$[ShareHelper.ShareTarget.CALL_POSTING.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$ = new int[ShareHelper.ShareTarget.values().length];
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$[ShareHelper.ShareTarget.HIMACHAT.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$[ShareHelper.ShareTarget.CALL_TIMELINE.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$[ShareHelper.ShareTarget.CALL_POSTING.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$$ = new int[ShareHelper.ShareTarget.values().length];
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$$[ShareHelper.ShareTarget.HIMACHAT.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$$[ShareHelper.ShareTarget.CALL_TIMELINE.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$$[ShareHelper.ShareTarget.CALL_POSTING.ordinal()] = 3;
        // The last table repeats the same three entries, giving five separate but identical
        // mappings.
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$$$ = new int[ShareHelper.ShareTarget.values().length];
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$$$[ShareHelper.ShareTarget.HIMACHAT.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$$$[ShareHelper.ShareTarget.CALL_TIMELINE.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$util$ShareHelper$ShareTarget$$$$[ShareHelper.ShareTarget.CALL_POSTING.ordinal()] = 3;
    }
}
