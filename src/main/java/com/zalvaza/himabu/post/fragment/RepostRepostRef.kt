/*
 * Forwards a Post to RepostListFragment.onRepostClick, and RepostPresenterProvider passes it as
 * the adapter's onRepostClick.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class RepostRepostRef(private val receiver: RepostListFragment)
    : BoundFunctionRef<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onRepostClick(p1)

    override fun getOwner(): KDeclarationContainer = RepostListFragment::class

    /**
     * JVM form: one Post parameter, V for void.
     */
    override fun getSignature() = "onRepostClick(Lcom/zalvaza/himabu/model/Post;)V"

    override fun getName() = "onRepostClick"
}
