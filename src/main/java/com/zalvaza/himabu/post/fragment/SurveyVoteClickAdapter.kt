/*
 * Wraps a RepostListFragment as a (PostItemSurveyView, Survey, Long) -> Unit callback that passes
 * the survey view, survey and long value straight to onSurveyVoteClick, and describes that method
 * by owner class, descriptor and name.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.post.customview.PostItemSurveyView
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SurveyVoteClickAdapter(receiver: RepostListFragment) :
    BoundNamedRef<Unit>(3, receiver), (PostItemSurveyView, Survey, Long) -> Unit {

    override fun invoke(p1: PostItemSurveyView, p2: Survey, l: Long) {
        (receiver as RepostListFragment).onSurveyVoteClick(p1, p2, l)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(RepostListFragment::class.java)
    }

    override fun getSignature(): String {
        // J is the JVM descriptor code for the trailing Long parameter.
        return "onSurveyVoteClick(Lcom/zalvaza/himabu/post/customview/PostItemSurveyView;Lcom/zalvaza/himabu/model/Survey;J)V"
    }

    override val name: String
        get() = "onSurveyVoteClick"
}
