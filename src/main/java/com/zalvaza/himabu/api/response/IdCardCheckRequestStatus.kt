/*
 * Maps status strings to enum constants, with NONE covering both a null string and an unrecognised
 * one.
 */
package com.zalvaza.himabu.api.response

enum class IdCardCheckRequestStatus(val value: String?) {
    PENDING("pending"),
    CHECKING("checking"),
    SUCCESS("success"),
    FAILED("failed"),
    ERROR("error"),
    ALREADY_CHECKING("already_checking"),
    ALREADY_SUCCESS("already_success"),
    /**
     * NONE holds a null value, so fromValue(null) matches it directly.
     */
    NONE(null);

    companion object {
        /**
         * Searches values() in order, so "failed" gives FAILED and any unlisted string falls back
         * to NONE.
         */
        fun fromValue(value: String?): IdCardCheckRequestStatus {
            return values().find { it.value == value } ?: NONE
        }
    }
}
