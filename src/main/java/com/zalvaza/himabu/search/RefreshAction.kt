/*
 * Action that submits the search dialog when invoked.
 */
package com.zalvaza.himabu.search

internal class RefreshAction(private val dialog: SearchDialog) : () -> Unit {
    override fun invoke() {
        dialog.submit()
    }
}
