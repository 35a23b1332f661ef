/*
 * Stores the integer it is given into MainMenuController.retryCount when invoked as a callback.
 */
package com.zalvaza.himabu

object ApplyIntAction : (Int) -> Unit {
	
	private fun applyValue(value: Int) {
		MainMenuController.retryCount = value
	}
	
	override fun invoke(value: Int) {
		this.applyValue(value)
	}
}
