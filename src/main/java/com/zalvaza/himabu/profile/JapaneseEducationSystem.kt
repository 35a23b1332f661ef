/*
 * Japanese school rules. Ages map to the school types a user may pick, types map to selectable
 * grades, and grades get the generic labels from getGradeStringId whatever the type.
 */
package com.zalvaza.himabu.profile

import android.content.res.Resources
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType

object JapaneseEducationSystem : EducationSystem() {

    /**
     * The bands are checked in order, so each bound applies only past the previous one. For
     * example, age 15 fails age < 12 and age <= 14, lands in <= 16, and gets junior high, high
     * school and technical college. NONE is offered only from age 18.
     */
    override fun getTypesForAge(age: Int): List<SchoolType> {
        return when {
            age < 12 -> emptyList()
            age <= 14 -> listOf(SchoolType.JUNIOR_HIGH_SCHOOL)
            age <= 16 -> listOf(SchoolType.JUNIOR_HIGH_SCHOOL, SchoolType.HIGH_SCHOOL, SchoolType.TECHNICAL_COLLEGE)
            age <= 17 -> listOf(SchoolType.HIGH_SCHOOL, SchoolType.TECHNICAL_COLLEGE)
            age <= 19 -> listOf(SchoolType.NONE, SchoolType.HIGH_SCHOOL, SchoolType.UNIVERSITY, SchoolType.COLLEGE, SchoolType.JUNIOR_COLLEGE, SchoolType.TECHNICAL_COLLEGE, SchoolType.FAILED_ENTRANCE_EXAM, SchoolType.NEET)
            else -> listOf(SchoolType.NONE, SchoolType.UNIVERSITY, SchoolType.COLLEGE, SchoolType.JUNIOR_COLLEGE, SchoolType.FAILED_ENTRANCE_EXAM, SchoolType.NEET)
        }
    }

    /**
     * Lists every type except NONE, so NONE never gets a name from getTypeNames.
     */
    override fun getAllTypes(): List<SchoolType> {
        return listOf(SchoolType.JUNIOR_HIGH_SCHOOL, SchoolType.HIGH_SCHOOL, SchoolType.UNIVERSITY, SchoolType.COLLEGE, SchoolType.JUNIOR_COLLEGE, SchoolType.TECHNICAL_COLLEGE, SchoolType.FAILED_ENTRANCE_EXAM, SchoolType.NEET)
    }

    override fun getGradesForType(schoolType: SchoolType): List<SchoolGrade> {
        return when (schoolType) {
            SchoolType.JUNIOR_HIGH_SCHOOL, SchoolType.HIGH_SCHOOL, SchoolType.COLLEGE, SchoolType.JUNIOR_COLLEGE -> listOf(SchoolGrade.FRESHMAN, SchoolGrade.SOPHOMORE, SchoolGrade.JUNIOR)
            SchoolType.UNIVERSITY, SchoolType.TECHNICAL_COLLEGE, SchoolType.FAILED_ENTRANCE_EXAM, SchoolType.NEET, SchoolType.NONE -> listOf(SchoolGrade.FRESHMAN, SchoolGrade.SOPHOMORE, SchoolGrade.JUNIOR, SchoolGrade.SENIOR, SchoolGrade.FIFTH_GRADER, SchoolGrade.SIXTH_GRADER)
        }
    }

    /**
     * The school type is ignored here; a NONE grade yields null.
     */
    override fun getGradeLabel(resources: Resources, schoolType: SchoolType, grade: SchoolGrade): String? {
        return getGradeStringId(grade)?.let {
            resources.getString(it)
        }
    }

}
