/*
 * Property delegate that keeps a value in SharedPreferences through pluggable reader and writer
 * functions. The key is the explicit key when one is set, or else the property's name.
 */
package com.zalvaza.himabu

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceDelegate<T>(
	private val preferences: SharedPreferences,
	private val reader: (SharedPreferences, String, T?) -> T?,
	private val key: String?,
	private val defaultValue: T?,
	private val writer: (SharedPreferences.Editor, String, T?) -> SharedPreferences.Editor
) : ReadWriteProperty<Any?, T?> {
	
	override operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
		// If the reader throws or returns null, the getter returns defaultValue.
		return try {
			this.reader(this.preferences, this.key ?: property.name, this.defaultValue)
		} catch (e: Throwable) {
			null
		} ?: this.defaultValue
	}
	
	override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
		// A null assignment stores defaultValue instead. apply() persists the change
		// asynchronously.
		this.writer(
			this.preferences.edit(),
			this.key ?: property.name,
			value ?: this.defaultValue
		).apply()
	}
}
