/*
 * Binds RepostListFragment.onPostingRemoveClick as a Post callback, and RepostPresenterProvider
 * passes it to PostListAdapter as onPostingRemoveClick.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class RepostRemoveRef(private val receiver: RepostListFragment)
    : BoundFunctionRef<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onPostingRemoveClick(p1)

    override fun getOwner(): KDeclarationContainer = RepostListFragment::class

    /**
     * Void method with one Post parameter, in JVM descriptor form.
     */
    override fun getSignature() = "onPostingRemoveClick(Lcom/zalvaza/himabu/model/Post;)V"

    override fun getName() = "onPostingRemoveClick"
}
