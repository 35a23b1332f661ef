/*
 * Parsed server error body; the default errorCode 0 maps to Unknown through fromCode.
 */
package com.zalvaza.himabu.api.error

class ErrorResponse(
    val message: String? = null,
    val errorCode: Int = 0,
    val banUntil: Long? = null
)
