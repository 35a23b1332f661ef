/*
 * Maps every SchoolType constant listed here, from NONE through NEET, to case numbers 1 to 9 by
 * ordinal. Unlike the chat package's SchoolType table, it includes NONE and NEET and places
 * TECHNICAL_COLLEGE at 7 before FAILED_ENTRANCE_EXAM at 8.
 */
package com.zalvaza.himabu.extension;

import com.zalvaza.himabu.model.SchoolType;

// Ordinal-to-case table for switches over SchoolType.
public final class SchoolTypeSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolType = new int[SchoolType.values().length];

    static {
        // NONE gets 1 here, so an unset school type still reaches a case of its own.
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.NONE.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.JUNIOR_HIGH_SCHOOL.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.HIGH_SCHOOL.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.UNIVERSITY.ordinal()] = 4;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.COLLEGE.ordinal()] = 5;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.JUNIOR_COLLEGE.ordinal()] = 6;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.TECHNICAL_COLLEGE.ordinal()] = 7;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.FAILED_ENTRANCE_EXAM.ordinal()] = 8;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.NEET.ordinal()] = 9;
    }
}
