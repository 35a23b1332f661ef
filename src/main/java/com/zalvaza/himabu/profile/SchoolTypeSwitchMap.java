/*
 * Gives nine school types case numbers 1 to 9, read by indexing the array with the type's ordinal,
 * so every type listed here has its own label.
 */
package com.zalvaza.himabu.profile;

import com.zalvaza.himabu.model.SchoolType;

// Maps enum ordinals to switch case labels.
public final class SchoolTypeSwitchMap {
    /**
     * These numbers hold only for this array: HIGH_SCHOOL is 2 here but 3 in
     * SchoolTypeGradeSwitchMap, and TECHNICAL_COLLEGE is 6 here but 2 there.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolType = new int[SchoolType.values().length];

    static {
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.JUNIOR_HIGH_SCHOOL.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.HIGH_SCHOOL.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.COLLEGE.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.JUNIOR_COLLEGE.ordinal()] = 4;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.UNIVERSITY.ordinal()] = 5;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.TECHNICAL_COLLEGE.ordinal()] = 6;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.FAILED_ENTRANCE_EXAM.ordinal()] = 7;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.NEET.ordinal()] = 8;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.NONE.ordinal()] = 9;
    }
}
