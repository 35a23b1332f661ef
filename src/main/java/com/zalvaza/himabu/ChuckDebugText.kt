/*
 * Supplies a two-line label: the text "use chuck", then the current
 * MainMenuController.isDemoMode() value.
 */
package com.zalvaza.himabu

object ChuckDebugText : (() -> String) {
    override fun invoke() = "use chuck\n" + MainMenuController.isDemoMode()
}
