/*
 * Returns the shared Answers instance when it is called as a function.
 */
package com.zalvaza.himabu.analytic

import com.crashlytics.android.answers.Answers

internal object AnswersProvider : () -> Answers {
    override fun invoke(): Answers {
        return Answers.getInstance()
    }
}
