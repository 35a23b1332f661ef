/*
 * Error consumer for the survey vote request: it finds the same choice again, reverses
 * VoteSurveyAction's local changes and rebinds the view.
 */
package com.zalvaza.himabu.post.timeline

internal class VoteRollbackHandler(
    private val owner: VoteSurveyAction,
) : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(e1: Throwable) {
        val choice = owner.survey.choices.find { it.id == owner.choiceId }

        // The request failed, so undo the locally applied vote.
        if (choice != null) {
            owner.survey.voted = false
            // Example: a survey raised from 10 to 11 by the vote drops back to 10.
            owner.survey.votesCount--
            choice.votesCount--

            owner.dialog.bindSurvey(owner.survey)
        }
    }
}
