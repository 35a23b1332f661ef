/*
 * Maps school grades to integer codes and back, with NONE as the fallback.
 */
package com.zalvaza.himabu.model

enum class SchoolGrade(private val value: Int) {
    NONE(-1),
    FRESHMAN(1),
    SOPHOMORE(2),
    JUNIOR(3),
    SENIOR(4),
    FIFTH_GRADER(5),
    SIXTH_GRADER(6),
    SEVENTH_GRADER(7);

    fun getValue(): Int = value

    companion object {
        /**
         * Searches values() one by one, so a null or unmatched code (such as 9) returns NONE (code
         * -1) rather than throwing. The enum's built-in valueOf(String) still exists alongside
         * this Int? overload.
         */
        fun valueOf(integer: Int?): SchoolGrade {
            return values().find { it.getValue() == integer } ?: NONE
        }
    }

}
