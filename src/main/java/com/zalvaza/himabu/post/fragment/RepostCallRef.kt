package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * Bound one-argument reference; the fragment receiver is fixed at construction and reused on every
 * invoke.
 */
internal class RepostCallRef(private val receiver: RepostListFragment)
    : Lambda<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onCallClick(p1)

    fun getOwner(): KDeclarationContainer = RepostListFragment::class

    fun getSignature() = "onCallClick(Lcom/zalvaza/himabu/model/Post;)V"

    fun getName() ="onCallClick"
}
