/*
 * A no-argument function that returns HashtagFragment.adapterOf for the wrapped fragment on every
 * invoke.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.post.adapter.PostListAdapter
import kotlin.jvm.internal.Lambda

internal class HashtagAdapterProvider(private val fragment: HashtagFragment) :
    Lambda<PostListAdapter>(0), () -> PostListAdapter {

    override fun invoke(): PostListAdapter {
        return HashtagFragment.adapterOf(fragment)
    }
}
