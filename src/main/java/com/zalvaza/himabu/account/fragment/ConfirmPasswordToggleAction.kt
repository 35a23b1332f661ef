/*
 * A function object that finds the confirm-password field and its toggle button in the fragment's
 * view and passes both to togglePasswordVisibilityOf.
 */
package com.zalvaza.himabu.account.fragment

import com.zalvaza.himabu.ViewIds

internal class ConfirmPasswordToggleAction(
    private val fragment: AccountInputFragment,
) : () -> Unit {
    override fun invoke() {
        // requireView throws IllegalStateException if this runs while the fragment has no view.
        AccountInputFragment.togglePasswordVisibilityOf(
            fragment,
            fragment.requireView().findViewById(ViewIds.confirmPasswordEditText),
            fragment.requireView().findViewById(ViewIds.confirmPasswordToggleButton),
        )
    }
}
