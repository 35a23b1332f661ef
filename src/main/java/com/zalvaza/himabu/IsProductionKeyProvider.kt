/*
 * Builds a two-line label: "isProduction", then the owner's current isProduction preference value.
 */
package com.zalvaza.himabu

class IsProductionKeyProvider(
	private val owner: MainMenuController
) : () -> String {
	
	override fun invoke(): String {
		return "isProduction\n${MainMenuController.getPrefs(this.owner).isProduction}"
	}
}
