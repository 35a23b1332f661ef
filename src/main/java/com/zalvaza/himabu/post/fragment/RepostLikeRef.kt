/*
 * Binds RepostListFragment.onLikeClick as a two-argument callback taking the Post and its
 * PostHolder, and RepostPresenterProvider supplies it to PostListAdapter as onLikeClick.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.viewholder.PostHolder
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class RepostLikeRef(private val receiver: RepostListFragment)
    : BoundFunctionRef<Unit>(2), Function2<Post,PostHolder,Unit> {

    override fun invoke(p1: Post, p2: PostHolder) = receiver.onLikeClick(p1,p2)

    override fun getOwner(): KDeclarationContainer = RepostListFragment::class

    override fun getSignature() = "onLikeClick(Lcom/zalvaza/himabu/model/Post;Lcom/zalvaza/himabu/post/viewholder/PostHolder;)V"

    override fun getName() = "onLikeClick"
}
