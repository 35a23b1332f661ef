/*
 * Maps LocaleSettings.Language ordinals to case numbers, THAI to 1 and JP to 2; any other language
 * keeps the default 0 and matches neither case.
 */
package com.zalvaza.himabu.call.activity;

import com.zalvaza.himabu.LocaleSettings;

// Ordinal-to-case table for switches over LocaleSettings.Language.
public final class LanguageSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$LocaleSettings$Language = new int[LocaleSettings.Language.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$LocaleSettings$Language[LocaleSettings.Language.THAI.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$LocaleSettings$Language[LocaleSettings.Language.JP.ordinal()] = 2;
    }
}
