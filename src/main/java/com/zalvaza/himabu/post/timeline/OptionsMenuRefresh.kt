/*
 * Runs the fragment's reverse-order toggle, then invalidates the activity's options menu so it is
 * rebuilt.
 */
package com.zalvaza.himabu.post.timeline

internal class OptionsMenuRefresh(private val fragment: TimelineFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.invokeToggleReverseOrder()
        fragment.requireActivity().invalidateOptionsMenu()
    }
}
