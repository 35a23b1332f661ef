/*
 * Binds PostLikeFragment.onSurveyVoteClick as a three-argument callback, and invoke passes the
 * PostSurveyView, the Survey and the Long straight through in the same order.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.post.customview.PostSurveyView
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PostLikeSurveyVoteRef(private val receiver: PostLikeFragment)
    : BoundFunctionRef<Unit>(3), Function3<PostSurveyView,Survey,Long,Unit> {

    override fun invoke(
            p1: PostSurveyView,
            p2: Survey,
            p3: Long
    ) = receiver.onSurveyVoteClick(p1,p2,p3)

    override fun getOwner(): KDeclarationContainer = PostLikeFragment::class

    override fun getSignature() = "onSurveyVoteClick(Lcom/zalvaza/himabu/post/customview/PostItemSurveyView;Lcom/zalvaza/himabu/model/Survey;J)V"

    override fun getName() = "onSurveyVoteClick"
}
