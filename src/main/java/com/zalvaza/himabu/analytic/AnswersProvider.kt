package com.zalvaza.himabu.analytic

import com.crashlytics.android.a.b_2

/**
 * A provider function, so AnalyticsTracker can build the instance lazily on first use.
 */
internal object AnswersProvider : () -> b_2 {
    override fun invoke(): b_2 {
        return b_2.n()
    }
}
