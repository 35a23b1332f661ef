/*
 * Four ordinal-indexed tables each mark a single constant with 1 and leave the rest at 0: MALE in
 * the first Gender table, NONE in the SchoolType and SchoolGrade tables, and NONE in the second
 * Gender table.
 */
package com.zalvaza.himabu.profile.activity;

import com.zalvaza.himabu.model.Gender;
import com.zalvaza.himabu.model.SchoolGrade;
import com.zalvaza.himabu.model.SchoolType;

// Maps Gender, SchoolType and SchoolGrade ordinals to switch case indices.
public final class ProfileGenderSchoolSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$Gender = new int[Gender.values().length];
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolType;
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolGrade;
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$Gender$;

    static {
        $SwitchMap$com$zalvaza$himabu$model$Gender[Gender.MALE.ordinal()] = 1;
        // The three later tables are assigned inside the static block, each sized from its own
        // enum's values().length just before it is filled.
        $SwitchMap$com$zalvaza$himabu$model$SchoolType = new int[SchoolType.values().length];
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.NONE.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade = new int[SchoolGrade.values().length];
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.NONE.ordinal()] = 1;
        // Gender gets a second array so MALE and NONE can each be case 1 without sharing one
        // table.
        $SwitchMap$com$zalvaza$himabu$model$Gender$ = new int[Gender.values().length];
        $SwitchMap$com$zalvaza$himabu$model$Gender$[Gender.NONE.ordinal()] = 1;
    }
}
