package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

internal class RepostRemoveRef(private val receiver: RepostListFragment)
    : Lambda<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onPostingRemoveClick(p1)

    fun getOwner(): KDeclarationContainer = RepostListFragment::class

    /**
     * JVM descriptor: one Post argument and a void return, matching the Function1<Post,Unit> type
     * declared above.
     */
    fun getSignature() = "onPostingRemoveClick(Lcom/zalvaza/himabu/model/Post;)V"

    fun getName() = "onPostingRemoveClick"
}
