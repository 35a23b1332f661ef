/*
 * Builds four ordinal-indexed tables in one static block: two over SchoolGrade, one over
 * SchoolType and one over ChatGate.Verdict. Each table is sized from its enum's values(), so any
 * constant's ordinal is a valid index, and constants left unassigned keep 0, which matches no
 * listed case. The two grade tables number the same constants differently, so each must be read
 * only with the branch it was built for.
 */
package com.zalvaza.himabu.chat;

import com.zalvaza.himabu.model.SchoolGrade;
import com.zalvaza.himabu.model.SchoolType;

// Ordinal-to-case tables for switches over SchoolGrade, SchoolType and ChatGate.Verdict (the chat permission reasons).
public final class SchoolGradeSwitchMap {
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolGrade = new int[SchoolGrade.values().length];
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolGrade$;
    public static final int[] $SwitchMap$com$zalvaza$himabu$model$SchoolType;
    public static final int[] $SwitchMap$com$zalvaza$himabu$validation$RequirementChecker$Reason;

    static {
        // JUNIOR through SIXTH_GRADER take 1 to 4 in this table.
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.JUNIOR.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.SENIOR.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.FIFTH_GRADER.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade[SchoolGrade.SIXTH_GRADER.ordinal()] = 4;
        // JUNIOR is left out here, so it maps to 0 and SENIOR starts at 1, one less than in the
        // first table.
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade$ = new int[SchoolGrade.values().length];
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade$[SchoolGrade.SENIOR.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade$[SchoolGrade.FIFTH_GRADER.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$model$SchoolGrade$[SchoolGrade.SIXTH_GRADER.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType = new int[SchoolType.values().length];
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.JUNIOR_HIGH_SCHOOL.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.HIGH_SCHOOL.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.UNIVERSITY.ordinal()] = 3;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.COLLEGE.ordinal()] = 4;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.JUNIOR_COLLEGE.ordinal()] = 5;
        // FAILED_ENTRANCE_EXAM is 6 and TECHNICAL_COLLEGE is 7 here, while the SchoolType table in
        // the extension package orders these two the other way round.
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.FAILED_ENTRANCE_EXAM.ordinal()] = 6;
        $SwitchMap$com$zalvaza$himabu$model$SchoolType[SchoolType.TECHNICAL_COLLEGE.ordinal()] = 7;
        $SwitchMap$com$zalvaza$himabu$validation$RequirementChecker$Reason = new int[ChatGate.Verdict.values().length];
        $SwitchMap$com$zalvaza$himabu$validation$RequirementChecker$Reason[ChatGate.Verdict.NEED_MUTUAL_FOLLOW.ordinal()] = 1;
        $SwitchMap$com$zalvaza$himabu$validation$RequirementChecker$Reason[ChatGate.Verdict.WRONG_CHAT_GROUP.ordinal()] = 2;
        $SwitchMap$com$zalvaza$himabu$validation$RequirementChecker$Reason[ChatGate.Verdict.NEED_ID_CARD_VERIFIED.ordinal()] = 3;
    }
}
