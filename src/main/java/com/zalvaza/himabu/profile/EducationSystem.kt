/*
 * Holds the school rules that differ by country. Each subclass decides which school types fit an
 * age, which grades a type has and how a grade is labelled, and the shared helpers build on those
 * answers. The companion picks the singleton implementation for a server type.
 */
package com.zalvaza.himabu.profile

import android.content.res.Resources
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.extension.studentNameStringId
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType

/**
 * Represents all details which differ across school systems
 */
sealed class EducationSystem {

    abstract fun getTypesForAge(age: Int): List<SchoolType>

    abstract fun getAllTypes(): List<SchoolType>

    abstract fun getGradesForType(schoolType: SchoolType): List<SchoolGrade>

    abstract fun getGradeLabel(resources: Resources, schoolType: SchoolType, grade: SchoolGrade): String?

    fun getTypeNames(resources: Resources): List<String> = getAllTypes().map { resources.getString(it.studentNameStringId) }

    /**
     * True only if the type is in the list for that age; both implementations return an empty list
     * under 12, so every type is refused there.
     */
    fun isTypeAllowed(age: Int, schoolType: SchoolType): Boolean {
        return getTypesForAge(age).contains(schoolType)
    }

    fun getDefaultTypes(): List<SchoolType> {
        return listOf(SchoolType.JUNIOR_HIGH_SCHOOL, SchoolType.HIGH_SCHOOL, SchoolType.TECHNICAL_COLLEGE)
    }

    companion object {
        fun forServerType(serverType: HimabuConfig.ServerType): EducationSystem {
            return when (serverType) {
                HimabuConfig.ServerType.JP -> JapaneseEducationSystem
                HimabuConfig.ServerType.THAI -> ThaiEducationSystem
            }
        }
    }

}
