/*
 * An RxJava Action that dismisses the progress helper AccountInputFragment exposes for this
 * fragment.
 */
package com.zalvaza.himabu.account.fragment

import io.reactivex.functions.Action

internal class ChangePasswordRefreshAction(
    private val fragment: AccountInputFragment,
) : Action {
    override fun run() {
        AccountInputFragment.getProgressHelper(fragment).dismiss()
    }
}
