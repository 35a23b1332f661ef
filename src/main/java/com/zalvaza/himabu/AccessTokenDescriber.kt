/*
 * Supplies a constant label; unlike the other describers it appends no value.
 */
package com.zalvaza.himabu

object AccessTokenDescriber : Function0<String> {
    override fun invoke(): String {
        return "currentUser accessToken"
    }
}
