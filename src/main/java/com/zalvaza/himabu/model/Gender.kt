/*
 * Maps integer gender codes to enum values, falling back to NONE.
 */
package com.zalvaza.himabu.model

enum class Gender(val value: Int) {
    NONE(-1),
    MALE(0),
    FEMALE(1);

    companion object {
        /**
         * A null or unmatched code, for example 5, returns NONE.
         */
        fun valueOf(value: Int?): Gender {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
