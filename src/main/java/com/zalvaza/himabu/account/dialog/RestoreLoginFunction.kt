/*
 * Hands a User to the login dialog's loginAsUser so login can continue as that user.
 */
package com.zalvaza.himabu.account.dialog

import com.zalvaza.himabu.model.realm.User

/**
 * 延续登入进度
 */
internal class RestoreLoginFunction(private val dialog: LoginDialog) : (User) -> Unit {
    override fun invoke(it: User) = dialog.loginAsUser(it)
}
