/*
 * Carries four nullable strings, each left null when not passed.
 */
package com.zalvaza.himabu.api.request

class LoginEmailUserRequest(
        val apiKey: String? = null,
        val email: String? = null,
        val password: String? = null,
        val uuid: String? = null,
)
