/*
 * Writes the given token, which may be null, onto the user's accessToken.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.model.realm.User

internal object SetAccessTokenFunction : (User, String?) -> Unit {
    override fun invoke(user: User, accessToken: String?) {
        user.accessToken = accessToken
    }
}
