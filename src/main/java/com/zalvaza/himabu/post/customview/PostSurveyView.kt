/*
 * Shows a survey either as tappable answer buttons or, once voted, as result rows with percentage
 * bars. bindSurvey clears surveyLayout and fills it with one VoteChoiceView or one
 * ResultChoiceView per choice, depending on survey.voted. A tap passes this view, the survey and
 * the choice id to callback, but the display itself changes only when bindSurvey is called again.
 * Each result bar is sized to its choice's share of all votes, and it can grow over one second
 * through BarWidthAnimation.
 */
package com.zalvaza.himabu.post.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.shape.SelectorDrawable
import app.util.text.applySpans
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Survey
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.synthetic.main.view_post_survey.view.*

class PostSurveyView(context: Context): LinearLayout(context) {

    interface VoteCallback {
        fun onVote(view: PostSurveyView, survey: Survey, answerId: Long)
    }

    // While this is null, tapping an answer does nothing.
    var callback: VoteCallback? = null

    init {
        View.inflate(context, R.layout.view_post_survey, this)
    }

    // Each call builds a new drawable, so the layout and every vote button get their own instance.
    private fun surveyBackground() = SelectorDrawable(
            resources = resources,
            baseRes = R.color.transparent,
            borderRes = R.color.border,
            fillRes = R.color.transparent,
            strokeRes = R.color.border,
            strokeWidthDp = 1f,
            cornerRadiusDp = 8f
    )

    @SuppressLint("SetTextI18n")
    fun bindSurvey(survey: Survey, animate: Boolean = false) {
        // Resets background, children and enabled state so that a repeated bind keeps nothing from
        // the previous survey.
        surveyLayout.background = null
        surveyLayout.removeAllViews()
        surveyLayout.isEnabled = false
        // The total vote count is formatted into the string resource and given a bold span.
        surveyCountText.text = resources.getString(R.string.survey_count_text, survey.votesCount)
                .applySpans(listOf(StyleSpan(Typeface.BOLD)))
        if (survey.voted) {
            surveyLayout.background = surveyBackground()
            val p = dpToPx(12f)
            // Uses 12dp on the sides and top and 6dp at the bottom.
            surveyLayout.setPadding(p, p, p, p/2)
            survey.choices.forEach { choice ->
                surveyLayout.addView(ResultChoiceView(this).apply {
                    bind(survey, choice, animate)
                })
            }
        } else {
            // Vote buttons draw their own border, so the container gets no padding here and keeps
            // the null background set above.
            surveyLayout.setPadding(0, 0, 0, 0)
            survey.choices.forEach { choice ->
                surveyLayout.addView(VoteChoiceView(this).apply {
                    bind(survey, choice)
                })
            }
        }
    }

    private class VoteChoiceView(private val owner: PostSurveyView) : FrameLayout(owner.context) {

        private val voteButton: TextView

        init {
            View.inflate(context, R.layout.view_survey_vote, this)
            voteButton = findViewById(R.id.voteButton)
            voteButton.background = owner.surveyBackground()
        }

        fun bind(survey: Survey, choice: Survey.Choices) {
            voteButton.text = choice.label
            // The handler captures the survey and choice given to this bind.
            voteButton.onClick {
                owner.callback?.let {
                    it.onVote(owner, survey, choice.id)
                }
            }
        }

    }

    private class ResultChoiceView(private val owner: PostSurveyView): FrameLayout(owner.context) {

        private val titleView: TextView
        private val resultView: TextView
        private val barView: View

        init {
            View.inflate(owner.context, R.layout.view_survey_result, this)
            titleView = findViewById(R.id.choiceTitle)
            resultView = findViewById(R.id.choiceResult)
            barView = findViewById(R.id.choiceResultBar)
            barView.isEnabled = false
        }

        fun bind(survey: Survey, choice: Survey.Choices, animate: Boolean) {
            // The share is a fraction from 0 to 1, and a zero total gives 0 instead of dividing by
            // zero; for example, 3 of 12 votes gives 0.25, shown as "25%".
            val percentage = if (survey.votesCount>0) (choice.votesCount.toFloat() / survey.votesCount.toFloat()) else 0f
            // Choices without votes get grey text and a fixed 8dp stub in place of a proportional
            // bar.
            val showAsVoted = percentage > 0
            val color = if (showAsVoted) R.color.button_bg_blue else R.color.button_bg_disabled
            titleView.apply {
                setTextColor(color(if (showAsVoted) R.color.text_1 else R.color.survey_text_bar_title))
                text = choice.label
            }
            resultView.apply {
                setTextColor(color(if (showAsVoted) R.color.text_1 else R.color.survey_text_bar_result))
                text = "${Math.round(percentage*100)}%"
            }
            if (showAsVoted) {
                // Defers sizing to a later turn of the message loop, so that the row has a
                // measured width to scale.
                post {
                    barView.apply {
                        background = SelectorDrawable(
                                resources = resources,
                                baseRes = color,
                                fillRes = color,
                                cornerRadiusDp = 3f
                        )
                        // the bar fills its share of the whole choice row
                        val targetWidth =  (this@ResultChoiceView.width * percentage).toInt()
                        // For example, a 400px row at 0.25 gives a 100px target, either animated
                        // from 0 or applied at once.
                        if (animate) {
                            val animation = BarWidthAnimation(barView, targetWidth)
                            animation.duration = 1000
                            barView.startAnimation(animation)
                        } else {
                            layoutParams.width = targetWidth
                        }
                    }
                }
            } else {
                // The stub width is converted from dp to pixels through the bar view.
                barView.layoutParams.width = barView.dpToPx(8f)
                barView.background = SelectorDrawable(
                        resources = barView.resources,
                        baseRes = color,
                        fillRes = color,
                        cornerRadiusDp = 3f
                )
            }
        }
    }

    // Grows the target view's width from 0 to targetWidth as the animation runs.
    private class BarWidthAnimation internal constructor(private val target: View, private val targetWidth: Int) : Animation() {

        /**
         * Returning true tells the animation framework that this animation changes the view's
         * bounds.
         */
        override fun willChangeBounds(): Boolean {
            return true
        }

        override fun applyTransformation(factor: Float, transformation: Transformation) {
            // factor is the interpolated time from 0 to 1, so 0.5 of a 100px target sets 50px; a
            // layout is requested only once the width is above zero.
            target.layoutParams.width = (targetWidth * factor).toInt()
            if (target.layoutParams.width>0) {
                target.requestLayout()
            }
        }

    }

}
