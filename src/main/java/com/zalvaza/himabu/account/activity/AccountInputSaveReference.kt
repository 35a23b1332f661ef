/*
 * A no-argument callback that asks the input activity to submit its current fragment.
 */
package com.zalvaza.himabu.account.activity

internal class AccountInputSaveReference(private val activity: AccountInputActivity) : () -> Unit {
    override fun invoke() {
        activity.submitFragment()
    }
}
