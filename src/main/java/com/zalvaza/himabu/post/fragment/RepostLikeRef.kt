package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.viewholder.PostItemViewHolder
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 2: the handler receives the PostItemViewHolder along with the post.
 */
internal class RepostLikeRef(private val receiver: RepostListFragment)
    : Lambda<Unit>(2), Function2<Post,PostItemViewHolder,Unit> {

    override fun invoke(p1: Post, p2: PostItemViewHolder) = receiver.onLikeClick(p1,p2)

    fun getOwner(): KDeclarationContainer = RepostListFragment::class

    /**
     * Descriptor order is Post, then PostItemViewHolder, then the void return.
     */
    fun getSignature() = "onLikeClick(Lcom/zalvaza/himabu/model/Post;Lcom/zalvaza/himabu/post/viewholder/PostItemViewHolder;)V"

    fun getName() = "onLikeClick"
}
