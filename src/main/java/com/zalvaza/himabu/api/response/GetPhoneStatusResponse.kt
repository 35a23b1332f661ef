/*
 * Pairs a phone status flag, false by default, with a nullable room URL string.
 */
package com.zalvaza.himabu.api.response

class GetPhoneStatusResponse(
    val phoneStatus: Boolean = false,
    val roomUrl: String? = null
)
