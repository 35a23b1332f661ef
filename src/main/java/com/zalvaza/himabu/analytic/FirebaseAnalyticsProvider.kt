/*
 * Returns FirebaseAnalytics.getInstance for the stored Application when the provider is called as
 * a function.
 */
package com.zalvaza.himabu.analytic

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics

internal class FirebaseAnalyticsProvider(
    private val application: Application
) : () -> FirebaseAnalytics {
    override fun invoke(): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(application)
    }
}
