/*
 * Supplies the fixed string "prefs" each time it is invoked.
 */
package com.zalvaza.himabu

object PrefsNameProvider : () -> String {
	
	override fun invoke(): String {
		return "prefs"
	}
}
