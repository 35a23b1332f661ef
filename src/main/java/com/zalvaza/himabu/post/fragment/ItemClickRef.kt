/*
 * Turns a PostRelateFragment into a (Post) -> Unit item-click callback whose invoke hands the post
 * to onItemClick; the owner, signature and name overrides describe that same method for Kotlin
 * reflection.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ItemClickRef(receiver: PostRelateFragment) : BoundNamedRef<Unit>(1, receiver), (Post) -> Unit {

    override fun invoke(p1: Post) {
        (receiver as PostRelateFragment).onItemClick(p1)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PostRelateFragment::class.java)
    }

    override fun getSignature(): String {
        return "onItemClick(Lcom/zalvaza/himabu/model/Post;)V"
    }

    override val name: String
        get() = "onItemClick"
}
