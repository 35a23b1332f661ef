/*
 * Builds a two-line label: "response error code", then the current MainMenuController.badgeCount.
 */
package com.zalvaza.himabu

object ResponseErrorLabel : () -> String {
	
	override fun invoke(): String {
		return "response error code\n${MainMenuController.badgeCount}"
	}
}
