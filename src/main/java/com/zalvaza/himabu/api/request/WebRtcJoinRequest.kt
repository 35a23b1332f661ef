/*
 * Two required strings; as a data class it gets value equality and copy.
 */
package com.zalvaza.himabu.api.request

data class WebRtcJoinRequest(
    val externalUserId: String,
    val level: String,
)
