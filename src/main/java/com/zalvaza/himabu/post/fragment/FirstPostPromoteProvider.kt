/*
 * A no-argument function that, on every invoke, returns FirstPostPromoteFragment.adapterOf for the
 * wrapped fragment.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.post.adapter.PostListAdapter
import kotlin.jvm.internal.Lambda

internal class FirstPostPromoteProvider(private val fragment: FirstPostPromoteFragment) :
    Lambda<PostListAdapter>(0), () -> PostListAdapter {

    override fun invoke(): PostListAdapter {
        return FirstPostPromoteFragment.adapterOf(fragment)
    }
}
