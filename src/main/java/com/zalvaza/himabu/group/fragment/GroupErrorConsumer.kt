/*
 * Passes any error from a group stream to the fragment's onFailure handler.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Consumer

internal class GroupErrorConsumer(private val fragment: GroupFragment) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        fragment.onFailure(error)
    }
}
