/*
 * Adapts PostLikeFragment.onPostingResendClick to a Post callback, and each invoke calls the
 * handler on the fragment passed to the constructor.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PostLikeResendRef(private val receiver: PostLikeFragment)
    : BoundFunctionRef<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onPostingResendClick(p1)

    override fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    /**
     * The descriptor names one Post parameter and a void return for the resend handler.
     */
    override fun getSignature() = "onPostingResendClick(Lcom/zalvaza/himabu/model/Post;)V"

    override fun getName() = "onPostingResendClick"
}
