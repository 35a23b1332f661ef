/*
 * Replaces the adapter's posts with a mutable copy of the received list, then calls
 * notifyDataSetChanged.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

internal class PostRelateListConsumer(private val fragment: PostRelateFragment) : Consumer<List<Post>> {

    override fun accept(it: List<Post>) {
        fragment.createAdapter().posts = it.toMutableList()
        fragment.createAdapter().notifyDataSetChanged()
    }
}
