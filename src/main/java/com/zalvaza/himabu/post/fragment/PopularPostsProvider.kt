/*
 * A no-argument function that returns the fragment's adapter2 each time it is invoked.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.post.adapter.PostListAdapter
import kotlin.jvm.internal.Lambda

internal class PopularPostsProvider(private val fragment: PopularPostsFragment) :
    Lambda<PostListAdapter>(0), () -> PostListAdapter {

    override fun invoke(): PostListAdapter {
        return fragment.adapter2
    }
}
