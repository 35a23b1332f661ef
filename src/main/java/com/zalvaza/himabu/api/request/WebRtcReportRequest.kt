/*
 * Three required strings, with the value equality and copy of a data class.
 */
package com.zalvaza.himabu.api.request

data class WebRtcReportRequest(
    val errorMessage: String,
    val deviceType: String,
    val version: String,
)
