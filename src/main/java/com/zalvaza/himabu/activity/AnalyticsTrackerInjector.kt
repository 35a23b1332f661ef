/*
 * Supplies an AnalyticsTracker on demand: each invoke asks the owner's Koin container for one with
 * the qualifier, scope and parameters given at construction, and keeps no result.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.analytic.AnalyticsTracker
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class AnalyticsTrackerInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> AnalyticsTracker {
    override fun invoke(): AnalyticsTracker {
        return owner.getKoin().get<AnalyticsTracker>(qualifier, scope, parameters)
    }
}
