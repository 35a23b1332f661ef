/*
 * Reads a Boolean from SharedPreferences under the given key, falling back to the supplied default
 * d when the key is missing.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

object GetBooleanFunction : (SharedPreferences, String, Boolean) -> Boolean {
	
	private fun readBoolean(p1: SharedPreferences, k: String, d: Boolean): Boolean {
		return p1.getBoolean(k, d)
	}
	
	override fun invoke(p1: SharedPreferences, k: String, d: Boolean): Boolean {
		return this.readBoolean(p1, k, d)
	}
}
