package com.zalvaza.himabu.base.fragment

/**
 * Wraps the dialog's showNext as a no-argument function value.
 */
private class ShowNextItemFunction(private val dialog: BaseSwipeDialog) : () -> Unit {
    override fun invoke() {
        dialog.showNext()
    }
}
