/*
 * Records a survey vote optimistically: the matching choice and survey totals go up, the view
 * rebinds with animation and a sound plays. The API request then runs on the io scheduler, and any
 * failure reaches VoteRollbackHandler, which reverses the same changes.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.post.customview.PostSurveyView
import com.zalvaza.himabu.util.SoundPlayer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class VoteSurveyAction(
    private val presenter: PostActionPresenter,
    val survey: Survey,
    val choiceId: Long,
    val dialog: PostSurveyView,
) : () -> Unit {

    override fun invoke() {
        val choice = survey.choices.find { it.id == choiceId }

        // Apply the vote locally before the request completes.
        if (choice != null) {
            survey.voted = true
            survey.votesCount++
            choice.votesCount++

            dialog.bindSurvey(survey, animate = true)

            presenter.effectSoundsManager.play(SoundPlayer.SoundEffect.PostVote)
        }

        // The request is sent even when no choice matched; the rollback then finds nothing to
        // undo.
        val disposable = presenter.api.voteSurvey(survey.id, choiceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmptyVoteConsumer, VoteRollbackHandler(this))

        presenter.view.addDisposable(disposable)
    }
}
