/*
 * When invoked, sets the step of the fragment's presenter to 5.
 */
package com.zalvaza.himabu.account.fragment

internal class StepFiveAction(
    private val fragment: AccountInputFragment,
) : () -> Unit {
    override fun invoke() {
        AccountInputFragment.getPresenter(fragment).step = 5
    }
}
