/*
 * Each invocation asks the owner's Koin container for a PushNotifier with the qualifier, scope and
 * parameters captured at construction, and returns whatever it resolves.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.fcm.PushNotifier
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class PushNotifierInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> PushNotifier {
    override fun invoke(): PushNotifier {
        return owner.getKoin().get<PushNotifier>(qualifier, scope, parameters)
    }
}
