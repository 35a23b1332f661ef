/*
 * Forwards a Post to PostLikeFragment.onRepostClick, keeping the fragment as the receiver for
 * every invoke.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PostLikeRepostRef(private val receiver: PostLikeFragment)
    : BoundFunctionRef<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onRepostClick(p1)

    override fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    /**
     * Void method taking one Post, written in JVM descriptor form.
     */
    override fun getSignature() = "onRepostClick(Lcom/zalvaza/himabu/model/Post;)V"

    override fun getName() = "onRepostClick"
}
