/*
 * Resolves an ActivitySource from the owner's Koin registry on every call. It uses the stored bean
 * name and optional scope, and hands over the parameter supplier as a function instead of
 * evaluating it here.
 */
package com.zalvaza.himabu.notification.activity

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

class KoinGetLazy(
    private val owner: ComponentCallbacks,
    private val beanName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: () -> org.koin.core.parameter.ParameterList
) : Function0<ActivitySource> {
    override fun invoke(): ActivitySource {
        // Get Koin from ComponentCallbacks owner
        return owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(beanName, ActivitySource::class, qualifier, parameters))
    }

}
