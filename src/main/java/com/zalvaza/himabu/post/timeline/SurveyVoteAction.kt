/*
 * Holds a survey, its SurveyView and a poll id; when invoked, it asks the presenter to vote for
 * that poll using the fragment's context.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.post.customview.SurveyView

internal class SurveyVoteAction(
    private val fragment: TimelineFragment,
    private val view: SurveyView,
    private val survey: Survey,
    private val pollId: Long
) : () -> Unit {

    override fun invoke() {
        fragment.presenter.voteSurvey(fragment.requireContext(), view, survey, pollId)
    }
}
