package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference forwarding each post to PostRelateFragment.onCallClick on the given instance.
 */
internal class CallClickRef(private val receiver: PostRelateFragment) : Lambda<Unit>(1), (Post) -> Unit {

    override fun invoke(p1: Post) {
        (receiver as PostRelateFragment).onCallClick(p1)
    }

    fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PostRelateFragment::class.java)
    }

    fun getSignature(): String {
        // Must stay in step with that method's descriptor.
        return "onCallClick(Lcom/zalvaza/himabu/model/Post;)V"
    }

    val name: String
        get() = "onCallClick"
}
