/*
 * Turns TimelineActions.isPostReportedMessageVisible into a Post-to-Boolean predicate.
 * RepostPresenterProvider builds it on the fragment's presenter and passes it to PostListAdapter
 * as isReported.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.timeline.TimelineActions
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PostReportedVisibleRef(private val receiver: TimelineActions)
    : BoundFunctionRef<Boolean>(1), Function1<Post,Boolean> {

    override fun invoke(p1: Post) = receiver.isPostReportedMessageVisible(p1)

    override fun getOwner(): KDeclarationContainer = TimelineActions::class

    /**
     * Z is the JVM boolean return type, which matches BoundFunctionRef<Boolean> and
     * Function1<Post, Boolean>.
     */
    override fun getSignature() = "isPostReportedMessageVisible(Lcom/zalvaza/himabu/model/Post;)Z"

    override fun getName() = "isPostReportedMessageVisible"
}
