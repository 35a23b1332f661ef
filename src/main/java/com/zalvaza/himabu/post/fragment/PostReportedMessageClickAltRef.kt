/*
 * Forwards a Post to onPostReportedMessageClick on a TimelineActions receiver, so whichever
 * TimelineActions instance is given at construction handles the click.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.timeline.TimelineActions
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PostReportedMessageClickAltRef(private val receiver: TimelineActions)
    : BoundFunctionRef<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onPostReportedMessageClick(p1)

    /**
     * The owner is TimelineActions rather than a fragment, because the bound receiver has that
     * type.
     */
    override fun getOwner(): KDeclarationContainer = TimelineActions::class

    override fun getSignature() = "onPostReportedMessageClick(Lcom/zalvaza/himabu/model/Post;)V"

    override fun getName() = "onPostReportedMessageClick"
}
