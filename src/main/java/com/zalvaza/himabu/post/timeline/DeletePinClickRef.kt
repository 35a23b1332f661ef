/*
 * Wraps TimelineFragment.onDeletePinClick as a no-argument function that can be passed as a click
 * callback.
 */
package com.zalvaza.himabu.post.timeline

internal class DeletePinClickRef(private val fragment: TimelineFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.onDeletePinClick()
    }
}
