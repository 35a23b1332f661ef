/*
 * Adapts RepostListFragment.onPostingResendClick to a Post callback, which RepostPresenterProvider
 * hands to PostListAdapter as onPostingResendClick.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class RepostResendRef(private val receiver: RepostListFragment)
    : BoundFunctionRef<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onPostingResendClick(p1)

    override fun getOwner(): KDeclarationContainer = RepostListFragment::class

    /**
     * The descriptor names one Post parameter and a void return.
     */
    override fun getSignature() = "onPostingResendClick(Lcom/zalvaza/himabu/model/Post;)V"

    override fun getName() = "onPostingResendClick"
}
