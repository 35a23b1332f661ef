/*
 * Holds three arrays indexed by WatchVideoDialog.Cause ordinals, each mapping ACCOUNT_LOCKED to 1;
 * every other cause keeps the default 0, a value no listed case uses.
 */
package com.zalvaza.himabu.ads;

// Ordinal-to-case tables for switches over WatchVideoDialog.Cause.
public final class AccountLockSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$ads$WatchVideoDialog$Cause = new int[WatchVideoDialog.Cause.values().length];
    /**
     * Assigned in the static block rather than inline, after the first table is filled; each table
     * is sized from values(), so every cause's ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$ads$WatchVideoDialog$Cause$;
    public static final int[] $SwitchMap$com$zalvaza$himabu$ads$WatchVideoDialog$Cause$$;

    static {
        $SwitchMap$com$zalvaza$himabu$ads$WatchVideoDialog$Cause[WatchVideoDialog.Cause.ACCOUNT_LOCKED.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$ads$WatchVideoDialog$Cause$ = new int[WatchVideoDialog.Cause.values().length];
        $SwitchMap$com$zalvaza$himabu$ads$WatchVideoDialog$Cause$[WatchVideoDialog.Cause.ACCOUNT_LOCKED.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$ads$WatchVideoDialog$Cause$$ = new int[WatchVideoDialog.Cause.values().length];
        $SwitchMap$com$zalvaza$himabu$ads$WatchVideoDialog$Cause$$[WatchVideoDialog.Cause.ACCOUNT_LOCKED.ordinal()] = 1;
    }
}
