/*
 * Carries six nullable strings, among them key, secret and token pairs, each null unless passed.
 */
package com.zalvaza.himabu.api.request

class LoginSnsUserRequest(
        val apiKey: String? = null,
        val provider: String? = null,
        val consumerKey: String? = null,
        val consumerSecret: String? = null,
        val accessToken: String? = null,
        val accessTokenSecret: String? = null,
)
