package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.model.Activity

internal class ItemClickHandler(
        val factory: ActivityItemFactory
): (Activity) -> Unit {

    override fun invoke(p1: Activity) {
        onItemClicked(p1)
    }

    /**
     * The presenter is not called directly; the fragment's throttle receives the call as a
     * deferred action.
     */
    fun onItemClicked(it: Activity) {
        ActivityFragment.runThrottled(factory.fragment, ActivityClickAction(this, it))
    }
}
