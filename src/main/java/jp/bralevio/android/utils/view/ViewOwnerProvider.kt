/*
 * Gives a function that builds a new EditTextHolder of owner per call.
 */
package jp.bralevio.android.utils.view

internal fun ViewOwnerProvider(owner: ActionSheet) = { owner.EditTextHolder() }
