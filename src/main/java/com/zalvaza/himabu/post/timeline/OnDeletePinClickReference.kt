/*
 * Forwards a no-argument click to fragment.onDeletePinClick for the adapter.
 */
package com.zalvaza.himabu.post.timeline

internal class OnDeletePinClickReference(
    private val fragment: TimelineFragment
) : () -> Unit {

    override fun invoke() {
        return fragment.onDeletePinClick()
    }
}
