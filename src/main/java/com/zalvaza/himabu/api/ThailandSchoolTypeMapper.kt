/*
 * Pairs numeric school-type ids, from -1 for NONE up to 5, with SchoolType values for the
 * inherited SchoolTypeMapper.
 */
package com.zalvaza.himabu.api

import com.zalvaza.himabu.model.SchoolType

internal object ThailandSchoolTypeMapper : SchoolTypeMapper() {
    override val idToType = listOf(
        -1 to SchoolType.NONE,
        0 to SchoolType.JUNIOR_HIGH_SCHOOL,
        1 to SchoolType.HIGH_SCHOOL,
        2 to SchoolType.TECHNICAL_COLLEGE,
        3 to SchoolType.JUNIOR_COLLEGE,
        4 to SchoolType.UNIVERSITY,
        5 to SchoolType.NEET
    )
}
