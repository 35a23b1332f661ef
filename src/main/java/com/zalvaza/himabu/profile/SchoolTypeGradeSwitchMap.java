/*
 * Gives four school types case numbers 1 to 4 and eight school grades case numbers 1 to 8. The two
 * arrays are indexed by ordinal and filled in a single static block when the class is first
 * initialized.
 */
package com.zalvaza.himabu.profile;

import com.zalvaza.himabu.model.SchoolGrade;
import com.zalvaza.himabu.model.SchoolType;

// Maps enum ordinals to switch case labels.
public final class SchoolTypeGradeSwitchMap {
    /**
     * Only four school types are numbered here, so others such as COLLEGE and UNIVERSITY read 0.
     * The numbering differs from SchoolTypeSwitchMap: HIGH_SCHOOL is 3 here but 2 there.
     */
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolType = new int[SchoolType.values().length];
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolGrade;

    static {
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.JUNIOR_HIGH_SCHOOL.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.TECHNICAL_COLLEGE.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.HIGH_SCHOOL.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.JUNIOR_COLLEGE.ordinal()] = 4;
        // Assigned here rather than at its declaration. Its contents match the
        // SchoolGradeSwitchMap array, but the two are distinct arrays.
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade = new int[SchoolGrade.values().length];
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
