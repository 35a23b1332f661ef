/*
 * Gives country JP case number 1 and THAI case number 2, read by indexing with the country's
 * ordinal; an unlisted country reads the default 0.
 */
package com.zalvaza.himabu.profile;

import com.zalvaza.himabu.CountryConfig;

// Maps enum ordinals to switch case labels.
public final class LanguageSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$CountryConfig$Country = new int[CountryConfig.Country.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$CountryConfig$Country[CountryConfig.Country.JP.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$CountryConfig$Country[CountryConfig.Country.THAI.ordinal()] = 2;
    }
}
