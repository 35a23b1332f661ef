/*
 * Looks up country JP as case 1 and THAI as case 2 by the country's ordinal; any country left
 * unassigned in the static block reads 0.
 */
package com.zalvaza.himabu.profile;

import com.zalvaza.himabu.CountryConfig;

// Maps enum ordinals to switch case labels.
public final class LocaleSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$CountryConfig$Country = new int[CountryConfig.Country.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$CountryConfig$Country[CountryConfig.Country.JP.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$CountryConfig$Country[CountryConfig.Country.THAI.ordinal()] = 2;
    }
}
