/*
 * Wraps a PostLikeFragment as a (Post, PostHolder) -> Unit callback forwarding both the post and
 * its view holder to onLikeClick, and reports that method's owner, descriptor and name.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.viewholder.PostHolder
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class LikeClickRef(receiver: PostLikeFragment) : BoundNamedRef<Unit>(2, receiver), (Post, PostHolder) -> Unit {

    override fun invoke(p1: Post, p2: PostHolder) {
        (receiver as PostLikeFragment).onLikeClick(p1, p2)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PostLikeFragment::class.java)
    }

    override fun getSignature(): String {
        // The descriptor lists Post then PostHolder, the same order invoke passes them.
        return "onLikeClick(Lcom/zalvaza/himabu/model/Post;Lcom/zalvaza/himabu/post/viewholder/PostHolder;)V"
    }

    override val name: String
        get() = "onLikeClick"
}
