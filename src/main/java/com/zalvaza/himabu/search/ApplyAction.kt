/*
 * Lets a search control open the dialog's school-type menu when invoked.
 */
package com.zalvaza.himabu.search

internal class ApplyAction(private val dialog: SearchDialog) : () -> Unit {
    override fun invoke() {
        dialog.showSchoolTypeMenu()
    }
}
