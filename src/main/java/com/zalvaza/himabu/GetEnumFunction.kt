/*
 * Reads an enum value that SharedPreferences stores as its constant name, using d both to find the
 * enum type and as the fallback.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences

object GetEnumFunction : (SharedPreferences, String, Enum<*>) -> Enum<*> {
	
	private fun readEnum(
		receiver: SharedPreferences,
		k: String,
		d: Enum<*>
	): Enum<*> {
		val stored = receiver.getString(k, d.name)
		// A missing key yields d.name, which matches d itself, and a stored name that no constant
		// has also falls back to d.
		return d.javaClass.enumConstants
			.firstOrNull { enumConstant ->
				enumConstant.name == stored
			} ?: d
	}
	
	override fun invoke(
		receiver: SharedPreferences,
		k: String,
		d: Enum<*>
	): Enum<*> {
		return this.readEnum(receiver, k, d)
	}
}
