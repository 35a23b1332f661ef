/*
 * Routes any RxJava error to the edit activity's error dialog, passing the throwable through
 * unchanged.
 */
package com.zalvaza.himabu.account.activity

import io.reactivex.functions.Consumer

internal class AccountErrorHandler(private val activity: AccountEditActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable) = activity.showErrorDialog(t)
}
