package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.timeline.TimelineActions
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KDeclarationContainer

/**
 * Bound to TimelineActions; each invoke hands the given post straight to that helper.
 */
internal class PostReportedMessageClickRef(private val receiver: TimelineActions)
    : Lambda<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onPostReportedMessageClick(p1)

    fun getOwner(): KDeclarationContainer = TimelineActions::class

    fun getSignature() = "onPostReportedMessageClick(Lcom/zalvaza/himabu/model/Post;)V"

    fun getName() = "onPostReportedMessageClick"
}
