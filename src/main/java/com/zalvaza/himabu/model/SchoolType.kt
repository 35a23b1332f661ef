/*
 * Lists school types, with NONE standing for an unset choice.
 */
package com.zalvaza.himabu.model

enum class SchoolType {
    NONE,
    JUNIOR_HIGH_SCHOOL,
    HIGH_SCHOOL,
    UNIVERSITY,
    COLLEGE,
    JUNIOR_COLLEGE,
    TECHNICAL_COLLEGE,
    FAILED_ENTRANCE_EXAM,
    NEET;

    /**
     * Turns NONE into null so callers can treat an unset type like a missing one. Every other
     * constant returns itself.
     */
    fun filterNotNone(): SchoolType? {
        return if (this == NONE) {
            null
        } else {
            this
        }
    }
}
