/*
 * Maps each SchoolType to a school-name string, a student-name string and a color resource. The
 * extension properties and the color lookup all read from one private when table.
 */
package com.zalvaza.himabu.extension

import android.content.Context
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.SchoolType.*
import jp.bralevio.android.utils.view.color

/**
 * Holds the three resource ids for one SchoolType. A fresh instance is built on each lookup.
 */
private data class SchoolTypeResourceIds(
    val nameStringId: Int,
    val studentNameStringId: Int,
    val colorId: Int
)

/**
 * Needs a Context because the table stores only the color id, not the color.
 */
fun SchoolType.getColor(context: Context) = context.color(resourceIdsOf(this).colorId)

val SchoolType.studentNameStringId: Int
    get() = resourceIdsOf(this).studentNameStringId

val SchoolType.nameStringId: Int
    get() = resourceIdsOf(this).nameStringId

/**
 * The when has no else branch, so adding a SchoolType value without a matching branch stops
 * compilation instead of falling back silently.
 */
private fun resourceIdsOf(type: SchoolType) = when (type) {
    // NONE shows the same no-selection text for both the type name and the student name.
    NONE -> SchoolTypeResourceIds(
        R.string.common_no_select,
        R.string.common_no_select,
        R.color.school_empty
    )
    JUNIOR_HIGH_SCHOOL -> SchoolTypeResourceIds(
        R.string.school_type_junior_high_school,
        R.string.school_student_type_junior_high_school_student,
        R.color.school_junior_high_school
    )
    HIGH_SCHOOL -> SchoolTypeResourceIds(
        R.string.school_type_high_school,
        R.string.school_student_type_high_school_student,
        R.color.school_high_school
    )
    UNIVERSITY -> SchoolTypeResourceIds(
        R.string.school_type_university,
        R.string.school_student_type_university_student,
        R.color.school_university
    )
    COLLEGE -> SchoolTypeResourceIds(
        R.string.school_type_college,
        R.string.school_student_type_college_student,
        R.color.school_college
    )
    JUNIOR_COLLEGE -> SchoolTypeResourceIds(
        R.string.school_type_junior_college,
        R.string.school_student_type_junior_college_student,
        R.color.school_junior_college
    )
    TECHNICAL_COLLEGE -> SchoolTypeResourceIds(
        R.string.school_type_technical_college,
        R.string.school_student_type_technical_college_student,
        R.color.school_technical_college
    )
    // There is no separate student form here, so the student name repeats the type name, the same
    // as for NEET.
    FAILED_ENTRANCE_EXAM -> SchoolTypeResourceIds(
        R.string.school_type_failed_entrance_exam,
        R.string.school_type_failed_entrance_exam,
        R.color.school_failed_entrance_exam
    )
    NEET -> SchoolTypeResourceIds(
        R.string.school_type_neet,
        R.string.school_type_neet,
        R.color.school_neet
    )
}

/**
 * JvmName avoids a clash with the nameStringId getter, which also compiles to
 * getNameStringId(SchoolType) in this file class.
 */
@JvmName("nameStringIdOf")
fun getNameStringId(type: SchoolType): Int = type.nameStringId
