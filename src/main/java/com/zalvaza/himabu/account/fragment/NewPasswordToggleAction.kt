/*
 * A function object that finds the new-password field and its toggle button in the fragment's view
 * and passes both to togglePasswordVisibilityOf.
 */
package com.zalvaza.himabu.account.fragment

import com.zalvaza.himabu.ViewIds

internal class NewPasswordToggleAction(
    private val fragment: AccountInputFragment,
) : () -> Unit {
    override fun invoke() {
        AccountInputFragment.togglePasswordVisibilityOf(
            fragment,
            fragment.requireView().findViewById(ViewIds.newPasswordEditText),
            fragment.requireView().findViewById(ViewIds.newPasswordToggleButton),
        )
    }
}
