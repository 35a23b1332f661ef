/*
 * Gives eight school grades, NONE through SEVENTH_GRADER, case numbers 1 to 8 in the order listed,
 * looked up by indexing the array with the grade's ordinal.
 */
package com.zalvaza.himabu.profile;

import com.zalvaza.himabu.model.SchoolGrade;

// Maps enum ordinals to switch case labels.
public final class SchoolGradeSwitchMap {
    /**
     * There is one slot per SchoolGrade constant, and a grade not assigned below keeps the int
     * default 0. Passing a null grade fails at the ordinal() call.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolGrade = new int[SchoolGrade.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.NONE.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.FRESHMAN.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.SOPHOMORE.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.JUNIOR.ordinal()] = 4;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.SENIOR.ordinal()] = 5;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.FIFTH_GRADER.ordinal()] = 6;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.SIXTH_GRADER.ordinal()] = 7;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.SEVENTH_GRADER.ordinal()] = 8;
    }
}
