/*
 * Rx text consumer that ignores the text and only tells the hosting context, when it is a
 * SurveyEditListener, that the survey changed.
 */
package com.zalvaza.himabu.post.customview

import io.reactivex.functions.Consumer

internal class SurveyTextConsumer(private val owner: PostCreateSurveyView.ChoiceEditView) : Consumer<CharSequence> {

    override fun accept(t: CharSequence?) {
        (owner.context as? PostCreateSurveyView.SurveyEditListener)?.onChanged()
    }
}
