/*
 * Carries the vdoToken string from a token request, which is null by default.
 */
package com.zalvaza.himabu.api.response

class GetTwilioTokenResponse(val vdoToken: String? = null)
