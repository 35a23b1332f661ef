/*
 * Maps server school-type ids to SchoolType and back through a per-server table chosen by
 * createFor.
 */
package com.zalvaza.himabu.api

import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.model.SchoolType

private const val ID_NONE = -1

sealed class SchoolTypeMapper {
    companion object {
        fun createFor(serverType: HimabuConfig.ServerType): SchoolTypeMapper =
            when(serverType) {
                HimabuConfig.ServerType.JP -> JapanSchoolTypeMapper
                HimabuConfig.ServerType.THAI -> ThailandSchoolTypeMapper
            }
    }

    protected abstract val idToType: List<Pair<Int, SchoolType>>

    /**
     * Linear search where the first match wins; null or unknown ids give NONE, e.g. 2 gives
     * UNIVERSITY in the JP table and 9 gives NONE.
     */
    fun mapFromId(integer: Int?): SchoolType =
        idToType.find { integer == it.first }?.let { it.second } ?: SchoolType.NONE

    /**
     * A type missing from the table maps to -1.
     */
    fun mapToId(schoolType: SchoolType): Int =
        idToType.find { schoolType == it.second }?.let { it.first } ?: ID_NONE
}
