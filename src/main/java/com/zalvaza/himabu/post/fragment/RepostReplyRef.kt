/*
 * Wraps RepostListFragment.onReplyClick as a Function1<Post, Unit>, which RepostPresenterProvider
 * gives to PostListAdapter as onReplyClick.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class RepostReplyRef(private val receiver: RepostListFragment)
    : BoundFunctionRef<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onReplyClick(p1)

    override fun getOwner(): KDeclarationContainer = RepostListFragment::class

    /**
     * Descriptor for one Post argument and no return value.
     */
    override fun getSignature() = "onReplyClick(Lcom/zalvaza/himabu/model/Post;)V"

    override fun getName() = "onReplyClick"
}
