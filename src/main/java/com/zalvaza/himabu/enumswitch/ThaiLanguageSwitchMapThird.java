/*
 * A single array indexed by Localization.Language ordinal stores 1 for THAI and leaves every other
 * language at 0.
 */
package com.zalvaza.himabu.enumswitch;

import com.zalvaza.himabu.Localization;

// Maps Localization.Language ordinals to switch case indices.
public final class ThaiLanguageSwitchMapThird {
    public static final int[] $SwitchMap$com$zalvaza$himabu$Localization$Language = new int[Localization.Language.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$Localization$Language[Localization.Language.THAI.ordinal()] = 1;
    }
}
