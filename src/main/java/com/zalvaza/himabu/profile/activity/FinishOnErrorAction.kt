/*
 * Dismiss callback that finishes the activity held by its ErrorDialogConsumer.
 */
package com.zalvaza.himabu.profile.activity

internal class FinishOnErrorAction(
    private val outer: ErrorDialogConsumer
) : () -> Unit {

    override fun invoke() = outer.activity.finish()
}
