package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * One-argument reference bound to the fragment; invoke passes that receiver first to the static
 * handler.
 */
internal class PostLikeReplyRef(private val receiver: PostLikeFragment)
    : Lambda<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onReplyClick(p1)

    fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    fun getSignature() = "onReplyClick(Lcom/zalvaza/himabu/model/Post;)V"

    fun getName() = "onReplyClick"
}
