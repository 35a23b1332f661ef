/*
 * Supplies the fixed label text "file manager" each time it is invoked.
 */
package com.zalvaza.himabu

object FileManagerLabel : () -> String {
	
	override fun invoke(): String {
		return "file manager"
	}
}
