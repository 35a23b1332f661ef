/*
 * Thai school rules. Ages map to allowed types and types map to grade lists, and the grade labels
 * switch to the young-student strings for high school and junior high.
 */
package com.zalvaza.himabu.profile

import android.content.res.Resources
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.SchoolType.HIGH_SCHOOL
import com.zalvaza.himabu.model.SchoolType.JUNIOR_COLLEGE
import com.zalvaza.himabu.model.SchoolType.JUNIOR_HIGH_SCHOOL
import com.zalvaza.himabu.model.SchoolType.NEET
import com.zalvaza.himabu.model.SchoolType.TECHNICAL_COLLEGE

object ThaiEducationSystem : EducationSystem() {

    /**
     * For example, age 18 gets NONE, high school, university, junior college and NEET. College and
     * failed entrance exam are never offered, and technical college is offered only from 15 to 17.
     */
    override fun getTypesForAge(age: Int): List<SchoolType> {
        return when {
            age < 12 -> emptyList()
            age <= 14 -> listOf(JUNIOR_HIGH_SCHOOL)
            age <= 16 -> listOf(JUNIOR_HIGH_SCHOOL, HIGH_SCHOOL, TECHNICAL_COLLEGE)
            age <= 17 -> listOf(HIGH_SCHOOL, TECHNICAL_COLLEGE)
            age <= 19 -> listOf(SchoolType.NONE, HIGH_SCHOOL, SchoolType.UNIVERSITY, JUNIOR_COLLEGE, NEET)
            else -> listOf(SchoolType.NONE, SchoolType.UNIVERSITY, JUNIOR_COLLEGE, NEET)
        }
    }

    override fun getAllTypes(): List<SchoolType> {
        // NONE is absent, so it has no name in getTypeNames even though it is offered from 18.
        return listOf(JUNIOR_HIGH_SCHOOL, HIGH_SCHOOL, TECHNICAL_COLLEGE, JUNIOR_COLLEGE, SchoolType.UNIVERSITY, NEET)
    }

    override fun getGradesForType(schoolType: SchoolType): List<SchoolGrade> {
        return when (schoolType) {
            JUNIOR_HIGH_SCHOOL, TECHNICAL_COLLEGE -> listOf(SchoolGrade.FRESHMAN, SchoolGrade.SOPHOMORE, SchoolGrade.JUNIOR)
            // High school uses the fourth to sixth grades of the sequence instead of starting
            // again at FRESHMAN.
            HIGH_SCHOOL -> listOf(SchoolGrade.SENIOR, SchoolGrade.FIFTH_GRADER, SchoolGrade.SIXTH_GRADER)
            // Junior college has two grades. Every other type, including NONE and NEET, falls to
            // the else branch and gets all seven grades.
            JUNIOR_COLLEGE -> listOf(SchoolGrade.FRESHMAN, SchoolGrade.SOPHOMORE)
            else -> listOf(SchoolGrade.FRESHMAN, SchoolGrade.SOPHOMORE, SchoolGrade.JUNIOR, SchoolGrade.SENIOR, SchoolGrade.FIFTH_GRADER, SchoolGrade.SIXTH_GRADER, SchoolGrade.SEVENTH_GRADER)
        }
    }

    override fun getGradeLabel(resources: Resources, schoolType: SchoolType, grade: SchoolGrade): String? {
        // For high school and junior high the young-student strings are used; for example, SENIOR
        // gives school_grade_senior_young. SEVENTH_GRADER keeps the generic string. Other types
        // use getGradeStringId, and a null id skips the lookup.
        return if (schoolType == HIGH_SCHOOL || schoolType == JUNIOR_HIGH_SCHOOL) {
            when (grade) {
                SchoolGrade.NONE -> null
                SchoolGrade.FRESHMAN -> R.string.school_grade_freshman_young
                SchoolGrade.SOPHOMORE -> R.string.school_grade_sophomore_young
                SchoolGrade.JUNIOR -> R.string.school_grade_junior_young
                SchoolGrade.SENIOR -> R.string.school_grade_senior_young
                SchoolGrade.FIFTH_GRADER -> R.string.school_grade_fifth_grader_young
                SchoolGrade.SIXTH_GRADER -> R.string.school_grade_sixth_grader_young
                SchoolGrade.SEVENTH_GRADER -> R.string.school_grade_seventh_grader
            }
        } else {
            getGradeStringId(grade)
        }?.let {
            resources.getString(it)
        }
    }

}
