/*
 * Deferred click action: when run, it passes the bound activity to the presenter of the fragment
 * that it reaches through the handler's factory.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.model.Activity

internal class ActivityClickAction(
        private val handler: ItemClickHandler,
        private val activity: Activity
): () -> Unit {

    override fun invoke() {
        ActivityFragment.getPresenter(handler.factory.fragment)
                .onActivityClick(activity)
    }
}
