/*
 * Maps a school grade to the string resource for its generic label; NONE gives null, so callers
 * can skip the resource lookup.
 */
package com.zalvaza.himabu.profile

import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.SchoolGrade

fun getGradeStringId(grade: SchoolGrade): Int? {
    return grade.gradeStringId
}

/**
 * The JvmName keeps this private getter from clashing with the public getGradeStringId function,
 * which has the same JVM signature.
 */
@get:JvmName("gradeStringIdOf")
private val SchoolGrade.gradeStringId: Int?
    get() = when (this) {
        SchoolGrade.NONE -> null
        SchoolGrade.FRESHMAN -> R.string.school_grade_freshman
        SchoolGrade.SOPHOMORE -> R.string.school_grade_sophomore
        SchoolGrade.JUNIOR -> R.string.school_grade_junior
        SchoolGrade.SENIOR -> R.string.school_grade_senior
        SchoolGrade.FIFTH_GRADER -> R.string.school_grade_fifth_grader
        SchoolGrade.SIXTH_GRADER -> R.string.school_grade_sixth_grader
        SchoolGrade.SEVENTH_GRADER -> R.string.school_grade_seventh_grader
    }
