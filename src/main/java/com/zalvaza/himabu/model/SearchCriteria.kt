/*
 * Carries optional user-search filters, each null by default. School type, grade and gender are
 * raw integers rather than enum values.
 */
package com.zalvaza.himabu.model

class SearchCriteria(
        val nickname: String? = null,
        val username: String? = null,
        val biography: String? = null,
        val prefecture: String? = null,
        val schoolType: Int? = null,
        val grade: Int? = null,
        val gender: Int? = null)
