/*
 * Carries two Long ids, each 0L by default, and a nullable access token string.
 */
package com.zalvaza.himabu.api.response

class CreateUserResponse(
    val id: Long = 0L,
    val userId: Long = 0L,
    val accessToken: String? = null
)
