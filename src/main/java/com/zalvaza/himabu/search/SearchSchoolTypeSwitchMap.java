/*
 * One table indexed by SchoolType ordinal in which only NONE maps to 1; every other school type
 * reads 0.
 */
package com.zalvaza.himabu.search;

import com.zalvaza.himabu.model.SchoolType;

// Maps SchoolType ordinals to switch case indices.
public final class SearchSchoolTypeSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolType = new int[SchoolType.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.NONE.ordinal()] = 1;
    }
}
