package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 1 must match Function1; the fragment is kept as the bound receiver for reflection and
 * equality.
 */
internal class RepostResendRef(private val receiver: RepostListFragment)
    : Lambda<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onPostingResendClick(p1)

    fun getOwner(): KDeclarationContainer = RepostListFragment::class

    fun getSignature() = "onPostingResendClick(Lcom/zalvaza/himabu/model/Post;)V"

    fun getName() = "onPostingResendClick"
}
