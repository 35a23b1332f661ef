/*
 * Carries a time value and an ipAddress, both non-null and defaulting to zero and an empty string.
 */
package com.zalvaza.himabu.api.response

class GetUserTimestampResponse(val time: Long = 0,
                               val ipAddress: String = "")
