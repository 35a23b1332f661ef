/*
 * Shows a received post list by giving the adapter a mutable copy and notifying it.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

internal class PopularPostsListConsumer(private val fragment: PopularPostsFragment) : Consumer<List<Post>> {

    override fun accept(it: List<Post>) {
        // An empty list sets refreshing to true; a non-empty one sets it false.
        fragment.setRefreshing(it.isEmpty())
        fragment.createAdapter().posts = it.toMutableList()
        fragment.createAdapter().notifyDataSetChanged()
    }
}
