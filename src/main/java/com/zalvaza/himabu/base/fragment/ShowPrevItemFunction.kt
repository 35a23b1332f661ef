package com.zalvaza.himabu.base.fragment

/**
 * Wraps the dialog's showPrevious as a no-argument function value.
 */
private class ShowPrevItemFunction(private val dialog: BaseSwipeDialog) : () -> Unit {
    override fun invoke() {
        dialog.showPrevious()
    }
}
