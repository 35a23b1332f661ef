package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * Bound to the fragment; RepostPresenterProvider creates a new instance for each adapter it
 * builds.
 */
internal class RepostRepostRef(private val receiver: RepostListFragment)
    : Lambda<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onRepostClick(p1)

    fun getOwner(): KDeclarationContainer = RepostListFragment::class

    fun getSignature() = "onRepostClick(Lcom/zalvaza/himabu/model/Post;)V"

    fun getName() = "onRepostClick"
}
