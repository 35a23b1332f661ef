/*
 * A function object that finds the password field and its toggle button in the fragment's view and
 * passes both to togglePasswordVisibilityOf.
 */
package com.zalvaza.himabu.account.fragment

import com.zalvaza.himabu.ViewIds

internal class PasswordToggleAction(
    private val fragment: AccountInputFragment,
) : () -> Unit {
    override fun invoke() {
        AccountInputFragment.togglePasswordVisibilityOf(
            fragment,
            fragment.requireView().findViewById(ViewIds.passwordEditText),
            fragment.requireView().findViewById(ViewIds.passwordToggleButton),
        )
    }
}
