/*
 * Callback object that runs the fragment's fetchSnsSharedUsers each time it is invoked.
 */
package com.zalvaza.himabu.post.timeline

internal class FetchSnsSharedUsersRef(private val fragment: TimelineFragment) : () -> Unit {

    override fun invoke() {
        fragment.fetchSnsSharedUsers()
    }
}
