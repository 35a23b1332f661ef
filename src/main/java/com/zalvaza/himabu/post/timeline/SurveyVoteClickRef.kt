/*
 * Wraps TimelineFragment.onSurveyVoteClick as a three-argument function, passing the survey view,
 * the survey and the Long value through unchanged.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.post.customview.PostItemSurveyView

internal class SurveyVoteClickRef(private val fragment: TimelineFragment) : Function3<PostItemSurveyView, Survey, Long, Unit> {
    override fun invoke(p1: PostItemSurveyView, p2: Survey, p3: Long) {
        fragment.onSurveyVoteClick(p1, p2, p3)
    }
}
