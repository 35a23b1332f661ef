package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.post.customview.PostSurveyView

/**
 * Adapts survey vote clicks, passing the view, survey and post id unchanged to the fragment.
 */
class SurveyVoteFunction(private val fragment: TimelineFragment) : (PostSurveyView, Survey, Long) -> Unit {

    override fun invoke(p1: PostSurveyView, p2: Survey, p3: Long) {
        this.voteSurvey(p1, p2, p3)
    }

    private fun voteSurvey(surveyView: PostSurveyView, survey: Survey, postId: Long) = fragment.onSurveyVoteClick(surveyView, survey, postId)
}
