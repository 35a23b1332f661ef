/*
 * An Rx error consumer that hands each Throwable to ChatRoomFragment.onFailure.
 */
package com.zalvaza.himabu.chat.fragment

import io.reactivex.functions.Consumer

internal class LoadErrorConsumer(private val fragment: ChatRoomFragment) : Consumer<Throwable> {
    override fun accept(error: Throwable) = fragment.onFailure(error)
}
