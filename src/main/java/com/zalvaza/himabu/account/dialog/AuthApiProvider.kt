/*
 * Each call builds a new RestoreUserViewHolder around a new RestoreLoginFunction bound to the same
 * LoginDialog.
 */
package com.zalvaza.himabu.account.dialog

import com.zalvaza.himabu.account.restore.RestoreUserViewHolder

internal class AuthApiProvider(private val dialog: LoginDialog) : () -> RestoreUserViewHolder {
    override fun invoke(): RestoreUserViewHolder {
        return RestoreUserViewHolder(RestoreLoginFunction(dialog))
    }

}
