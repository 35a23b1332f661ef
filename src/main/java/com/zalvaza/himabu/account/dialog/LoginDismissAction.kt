/*
 * Rx completion action that hides the login dialog's loading indicator.
 */
package com.zalvaza.himabu.account.dialog

import io.reactivex.functions.Action

/**
 * 关闭加载进度
 */
internal class LoginDismissAction(private val dialog: LoginDialog) : Action {
    override fun run() = dialog.loadingIndicator.dismiss()
}
