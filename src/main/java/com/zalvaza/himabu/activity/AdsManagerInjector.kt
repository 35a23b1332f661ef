/*
 * A callable that returns an AdsManager by looking it up in the Koin container reachable from the
 * owner, using the stored qualifier, scope and parameters each time it is invoked.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.ads.AdsManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class AdsManagerInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> AdsManager {
    override fun invoke(): AdsManager {
        return owner.getKoin().get<AdsManager>(qualifier, scope, parameters)
    }
}
