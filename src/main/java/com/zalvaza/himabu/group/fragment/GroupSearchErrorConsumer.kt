package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Consumer

internal class GroupSearchErrorConsumer(
    private val fragment: GroupSearchFragment
): Consumer<Throwable> {

    /**
     * Search failures go to the fragment's onFailure instead of being dropped.
     */
    override fun accept(it: Throwable) {
        fragment.onFailure(it)
    }
}
