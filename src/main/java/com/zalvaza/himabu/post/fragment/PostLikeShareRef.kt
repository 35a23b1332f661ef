/*
 * Binds PostLikeFragment.onShareClick as a one-argument callback that forwards the Post to the
 * fragment held by this reference.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PostLikeShareRef(private val receiver: PostLikeFragment)
    : BoundFunctionRef<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onShareClick(p1)

    override fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    /**
     * JVM descriptor: one Post argument, V for void.
     */
    override fun getSignature() = "onShareClick(Lcom/zalvaza/himabu/model/Post;)V"

    override fun getName() = "onShareClick"
}
