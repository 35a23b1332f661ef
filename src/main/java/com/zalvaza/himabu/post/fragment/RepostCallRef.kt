/*
 * Forwards a Post to RepostListFragment.onCallClick, and RepostPresenterProvider passes a new
 * instance as onCallClick each time it builds a PostListAdapter.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class RepostCallRef(private val receiver: RepostListFragment)
    : BoundFunctionRef<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onCallClick(p1)

    override fun getOwner(): KDeclarationContainer = RepostListFragment::class

    /**
     * Descriptor with one Post parameter and a void return.
     */
    override fun getSignature() = "onCallClick(Lcom/zalvaza/himabu/model/Post;)V"

    override fun getName() ="onCallClick"
}
