/*
 * Builds a two-line label: "darkMode", then the owner's current dark theme mode.
 */
package com.zalvaza.himabu

class DarkModeKeyProvider(
	private val owner: MainMenuController
) : () -> String {
	
	override fun invoke(): String {
		return "darkMode\n${MainMenuController.getDarkThemeSetting(this.owner).mode}"
	}
}
