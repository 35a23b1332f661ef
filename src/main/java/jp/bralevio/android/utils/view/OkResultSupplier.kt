/*
 * Provides a function that always returns the string "OK".
 */
package jp.bralevio.android.utils.view

internal fun OkResultSupplier(): () -> String = { "OK" }
