/*
 * Runs a choice row's action: ADD appends a choice, and any other action removes the row at its
 * index. Afterwards it notifies the hosting context if that context listens for survey edits.
 */
package com.zalvaza.himabu.post.customview

internal class SurveyActionRunner(private val owner: PostCreateSurveyView.ChoiceEditView) : () -> Unit {

    override fun invoke() {
        when (owner.actionTypeOf()) {
            PostCreateSurveyView.ChoiceAction.ADD -> owner.surveyView.addChoiceOf()
            else -> owner.surveyView.removeChoiceOf(owner.indexOf())
        }
        (owner.context as? PostCreateSurveyView.SurveyEditListener)?.onChanged()
    }
}
