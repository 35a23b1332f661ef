/*
 * Defers lookup of AppPreferences in the owner's Koin instance registry until invoke is called, so
 * it fits a lazy initializer.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.AppPreferences
import org.koin.android.ext.android.getKoin

class KoinLazyAppPreferences(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<AppPreferences> {
    /**
     * Each call sends a fresh InstanceRequest; no resolved instance is held by this class.
     */
    override fun invoke(): AppPreferences {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, AppPreferences::class, qualifier, parameters)
        )
    }
}
