/*
 * Exposes a TimelineActions receiver as a (Post) -> Unit callback calling
 * onPostReportedMessageClick. Its owner and signature name TimelineActions rather than a fragment,
 * matching the presenter it is built with in PostRelateAdapterProvider.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.timeline.TimelineActions
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ReportedMessageClickRef(receiver: TimelineActions) : BoundNamedRef<Unit>(1, receiver), (Post) -> Unit {

    override fun invoke(p1: Post) {
        (receiver as TimelineActions).onPostReportedMessageClick(p1)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TimelineActions::class.java)
    }

    override fun getSignature(): String {
        return "onPostReportedMessageClick(Lcom/zalvaza/himabu/model/Post;)V"
    }

    override val name: String
        get() = "onPostReportedMessageClick"
}
