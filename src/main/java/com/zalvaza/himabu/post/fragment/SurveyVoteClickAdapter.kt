package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.post.customview.PostSurveyView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference to RepostListFragment.onSurveyVoteClick; arity 3 covers the view, the survey and
 * a Long.
 */
internal class SurveyVoteClickAdapter(private val receiver: RepostListFragment) :
    Lambda<Unit>(3), (PostSurveyView, Survey, Long) -> Unit {

    override fun invoke(p1: PostSurveyView, p2: Survey, l: Long) {
        (receiver as RepostListFragment).onSurveyVoteClick(p1, p2, l)
    }

    fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(RepostListFragment::class.java)
    }

    fun getSignature(): String {
        // J in the descriptor is the Long parameter; keep it matched to the method.
        return "onSurveyVoteClick(Lcom/zalvaza/himabu/post/customview/PostSurveyView;Lcom/zalvaza/himabu/model/Survey;J)V"
    }

    val name: String
        get() = "onSurveyVoteClick"
}
