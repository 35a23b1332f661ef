/*
 * Binds PostLikeFragment.onPostingRemoveClick as a one-argument Post callback, and every invoke
 * delegates straight to the stored fragment.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PostLikeRemoveRef(private val receiver: PostLikeFragment)
    : BoundFunctionRef<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onPostingRemoveClick(p1)

    override fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    /**
     * JVM form of the target: Post in, nothing returned, as V marks void.
     */
    override fun getSignature() = "onPostingRemoveClick(Lcom/zalvaza/himabu/model/Post;)V"

    override fun getName() = "onPostingRemoveClick"
}
