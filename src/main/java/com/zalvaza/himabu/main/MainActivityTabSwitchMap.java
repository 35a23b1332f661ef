/*
 * Gives the NEWS and ID_CARD_CHECK destinations case numbers 1 and 2, found by indexing the array
 * with the destination's ordinal; any destination not listed reads 0.
 */
package com.zalvaza.himabu.main;

// Maps enum ordinals to switch case labels.
public final class MainActivityTabSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$main$MainActivity$Destination = new int[MainActivity.Destination.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$main$MainActivity$Destination[MainActivity.Destination.NEWS.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$main$MainActivity$Destination[MainActivity.Destination.ID_CARD_CHECK.ordinal()] = 2;
    }
}
