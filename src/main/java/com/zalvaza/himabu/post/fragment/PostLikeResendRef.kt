package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 1 and Function1<Post,Unit> must agree; the fragment is held as the bound receiver for
 * every invoke.
 */
internal class PostLikeResendRef(private val receiver: PostLikeFragment)
    : Lambda<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onPostingResendClick(p1)

    fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    fun getSignature() = "onPostingResendClick(Lcom/zalvaza/himabu/model/Post;)V"

    fun getName() = "onPostingResendClick"
}
