/*
 * A Function0 that resolves IdCardCheckManager from the owner's Koin registry only when it is
 * called.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.idcardcheck.IdCardCheckManager
import org.koin.android.ext.android.getKoin

class KoinLazyIdCardCheck(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<IdCardCheckManager> {
    /**
     * Each call builds a new InstanceRequest from the stored qualifier name, scope and parameters;
     * no result is cached here.
     */
    override fun invoke(): IdCardCheckManager {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, IdCardCheckManager::class, qualifier, parameters)
        )
    }
}
