package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.viewholder.PostItemViewHolder
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference to PostLikeFragment.onLikeClick; arity 2 matches its Post and PostItemViewHolder
 * parameters.
 */
internal class LikeClickRef(private val receiver: PostLikeFragment) : Lambda<Unit>(2), (Post, PostItemViewHolder) -> Unit {

    override fun invoke(p1: Post, p2: PostItemViewHolder) {
        (receiver as PostLikeFragment).onLikeClick(p1, p2)
    }

    fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PostLikeFragment::class.java)
    }

    fun getSignature(): String {
        // Keep in step with that method's descriptor.
        return "onLikeClick(Lcom/zalvaza/himabu/model/Post;Lcom/zalvaza/himabu/post/viewholder/PostItemViewHolder;)V"
    }

    val name: String
        get() = "onLikeClick"
}
