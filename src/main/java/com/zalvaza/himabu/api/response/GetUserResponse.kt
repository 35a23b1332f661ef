/*
 * Carries a user record together with that account's settings. Most fields are nullable, so a
 * missing value stays distinct from false or zero.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.User

/**
 * lineConnected defaults to false and blockingLimit defaults to 0, so unlike the nullable flags
 * these two cannot express an unknown value.
 */
class GetUserResponse(val user: User? = null,
                      val email: String? = null,
                      val twitterId: String? = null,
                      val lineConnected: Boolean = false,
                      val pushNotification: Boolean? = null,
                      val phoneOn: Boolean? = null,
                      val vipUntil: Long? = null,
                      val emailConfirmed: Boolean? = null,
                      val qrCode: String? = null,
                      val blockingLimit: Int = 0,
                      val uuid: String? = null,
                      val birthDate: String? = null)
