/*
 * Lets PostLikeFragment.onOtherButtonClick be passed as a Post-to-Unit function by holding the
 * fragment and forwarding each post to it.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PostLikeOtherButtonRef(private val receiver: PostLikeFragment)
    : BoundFunctionRef<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onOtherButtonClick(p1)

    override fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    /**
     * The descriptor pairs the method name with one Post parameter and a void return.
     */
    override fun getSignature() = "onOtherButtonClick(Lcom/zalvaza/himabu/model/Post;)V"

    override fun getName() = "onOtherButtonClick"
}
