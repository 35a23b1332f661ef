/*
 * Forwards a survey vote, made of the survey view, the survey and the post id, to the fragment's
 * onSurveyVoteClick handler unchanged.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.post.customview.PostItemSurveyView

class SurveyVoteFunction(private val fragment: TimelineFragment) : (PostItemSurveyView, Survey, Long) -> Unit {

    override fun invoke(p1: PostItemSurveyView, p2: Survey, p3: Long) {
        this.voteSurvey(p1, p2, p3)
    }

    private fun voteSurvey(surveyView: PostItemSurveyView, survey: Survey, postId: Long) = fragment.onSurveyVoteClick(surveyView, survey, postId)
}
