/*
 * Gives the JP and THAI countries case numbers 1 and 2 in three arrays with the same contents.
 * Each array is indexed by the country's ordinal and filled once during class initialization.
 */
package com.zalvaza.himabu.postmanagement;

import com.zalvaza.himabu.CountryConfig;

// Maps enum ordinals to switch case labels.
public final class RegionSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$CountryConfig$Country = new int[CountryConfig.Country.values().length];
    /**
     * This field and the next are assigned only in the static block, so each holds its array only
     * once class initialization has finished.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$CountryConfig$Country$;
    public static final int[] $SwitchMap$com$zalvaza$himabu$CountryConfig$Country$$;

    static {
        $SwitchMap$com$zalvaza$himabu$CountryConfig$Country[CountryConfig.Country.JP.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$CountryConfig$Country[CountryConfig.Country.THAI.ordinal()] = 2;
        // A new array rather than a shared reference, so a write to one of the three arrays never
        // changes the others.
        $SwitchMap$com$zalvaza$himabu$CountryConfig$Country$ = new int[CountryConfig.Country.values().length];
        $SwitchMap$com$zalvaza$himabu$CountryConfig$Country$[CountryConfig.Country.JP.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$CountryConfig$Country$[CountryConfig.Country.THAI.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$CountryConfig$Country$$ = new int[CountryConfig.Country.values().length];
        $SwitchMap$com$zalvaza$himabu$CountryConfig$Country$$[CountryConfig.Country.JP.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$CountryConfig$Country$$[CountryConfig.Country.THAI.ordinal()] = 2;
    }
}
