/*
 * A Function0 that fetches the AnalyticsTracker from the owner's Koin registry only when it is
 * invoked.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.analytic.AnalyticsTracker
import org.koin.android.ext.android.getKoin

class KoinLazyAnalytics(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<AnalyticsTracker> {
    /**
     * Every invocation resolves again with the stored qualifier name, scope and parameters. This
     * class keeps no reference to the result.
     */
    override fun invoke(): AnalyticsTracker {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, AnalyticsTracker::class, qualifier, parameters)
        )
    }
}
