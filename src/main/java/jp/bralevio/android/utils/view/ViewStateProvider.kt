/*
 * Gives a function that builds a new TextHolder of owner per call.
 */
package jp.bralevio.android.utils.view

internal fun ViewStateProvider(owner: ActionSheet): () -> ActionSheet.TextHolder =
    { owner.TextHolder() }
