/*
 * Rx error consumer that shows the login dialog's error dialog for any failure.
 */
package com.zalvaza.himabu.account.dialog

import io.reactivex.functions.Consumer

/**
 * 登入失败
 */
internal class LoginErrorConsumer(private val dialog: LoginDialog) : Consumer<Throwable> {
    override fun accept(t: Throwable) = dialog.showErrorDialog(t)
}
