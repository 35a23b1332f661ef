/*
 * Maps each SocialProvider constant's ordinal to a small case number in two tables: TWITTER gives
 * 1, LINE gives 2, and every other constant reads 0 because a new Java int array starts
 * zero-filled.
 */
package com.zalvaza.himabu.enumswitch;

// Maps SocialProvider ordinals to switch case indices.
public final class SocialProviderSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$enumswitch$SocialProvider = new int[SocialProvider.values().length];
    public static final int[] $SwitchMap$com$zalvaza$himabu$enumswitch$SocialProvider$;

    static {
        $SwitchMap$com$zalvaza$himabu$enumswitch$SocialProvider[SocialProvider.TWITTER.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$enumswitch$SocialProvider[SocialProvider.LINE.ordinal()] = 2;
        // The second table is created only inside the static block, after the first is filled, and
        // gets identical entries in its own array.
        $SwitchMap$com$zalvaza$himabu$enumswitch$SocialProvider$ = new int[SocialProvider.values().length];
        $SwitchMap$com$zalvaza$himabu$enumswitch$SocialProvider$[SocialProvider.TWITTER.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$enumswitch$SocialProvider$[SocialProvider.LINE.ordinal()] = 2;
    }
}
