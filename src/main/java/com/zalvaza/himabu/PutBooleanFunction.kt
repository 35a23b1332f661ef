/*
 * Writes a Boolean into a SharedPreferences editor under the given key and returns the editor from
 * putBoolean; the caller still has to apply or commit it.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

object PutBooleanFunction : (SharedPreferences.Editor, String, Boolean) -> SharedPreferences.Editor {
	
	private fun putBooleanValue(
		p1: SharedPreferences.Editor,
		k: String,
		d: Boolean
	): SharedPreferences.Editor {
		return p1.putBoolean(k, d)
	}
	
	override fun invoke(
		p1: SharedPreferences.Editor,
		k: String,
		d: Boolean
	): SharedPreferences.Editor {
		return this.putBooleanValue(p1, k, d)
	}
}
