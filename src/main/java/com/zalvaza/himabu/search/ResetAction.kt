/*
 * Action that opens the search dialog's place menu when invoked.
 */
package com.zalvaza.himabu.search

internal class ResetAction(private val dialog: SearchDialog) : () -> Unit {
    override fun invoke() {
        dialog.showPlaceMenu()
    }
}
