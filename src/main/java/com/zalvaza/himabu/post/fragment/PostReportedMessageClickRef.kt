/*
 * Binds onPostReportedMessageClick of a TimelineActions receiver as a Post callback.
 * RepostPresenterProvider builds one from fragment.presenter and gives it to PostListAdapter as
 * onReportedClick.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.timeline.TimelineActions
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PostReportedMessageClickRef(private val receiver: TimelineActions)
    : BoundFunctionRef<Unit>(1), Function1<Post,Unit> {

    override fun invoke(p1: Post) = receiver.onPostReportedMessageClick(p1)

    override fun getOwner(): KDeclarationContainer = TimelineActions::class

    /**
     * Void method taking one Post, in JVM descriptor form.
     */
    override fun getSignature() = "onPostReportedMessageClick(Lcom/zalvaza/himabu/model/Post;)V"

    override fun getName() = "onPostReportedMessageClick"
}
