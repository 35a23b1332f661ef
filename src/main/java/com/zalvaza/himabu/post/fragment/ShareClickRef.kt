package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference forwarding each post to RepostListFragment.onShareClick on the given instance.
 */
internal class ShareClickRef(private val receiver: RepostListFragment) : Lambda<Unit>(1), (Post) -> Unit {

    override fun invoke(p1: Post) {
        (receiver as RepostListFragment).onShareClick(p1)
    }

    fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(RepostListFragment::class.java)
    }

    fun getSignature(): String {
        // Must stay in step with that method's descriptor.
        return "onShareClick(Lcom/zalvaza/himabu/model/Post;)V"
    }

    val name: String
        get() = "onShareClick"
}
