package com.zalvaza.himabu.search

internal class ClearAction(private val dialog: SearchDialog) : () -> Unit {
    override fun invoke() {
        // Delegates to the dialog to open its grade menu.
        dialog.showGradeMenu()
    }
}
