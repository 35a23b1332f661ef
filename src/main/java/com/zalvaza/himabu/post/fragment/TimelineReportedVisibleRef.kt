/*
 * Exposes TimelineActions.isPostReportedMessageVisible as a Post-to-Boolean function, and each
 * invoke asks the TimelineActions receiver given at construction.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.timeline.TimelineActions
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class TimelineReportedVisibleRef(private val receiver: TimelineActions)
    : BoundFunctionRef<Boolean>(1), Function1<Post,Boolean> {

    override fun invoke(p1: Post) = receiver.isPostReportedMessageVisible(p1)

    override fun getOwner(): KDeclarationContainer = TimelineActions::class

    /**
     * Z marks the boolean result, which matches the Boolean type argument on BoundFunctionRef and
     * Function1.
     */
    override fun getSignature() = "isPostReportedMessageVisible(Lcom/zalvaza/himabu/model/Post;)Z"

    override fun getName() = "isPostReportedMessageVisible"
}
