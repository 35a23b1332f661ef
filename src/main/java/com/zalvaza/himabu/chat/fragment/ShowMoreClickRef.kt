/*
 * A callback that calls ChatRoomFragment.onShowMoreClick each time it runs.
 */
package com.zalvaza.himabu.chat.fragment

internal class ShowMoreClickRef(private val fragment: ChatRoomFragment) : () -> Unit {
    override fun invoke() {
        fragment.onShowMoreClick()
    }
}
