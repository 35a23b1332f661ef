/*
 * Named for a realm store, this resolves the concrete DefaultRealmStore type from the owner's Koin
 * container on every call, using the stored qualifier, scope and parameters.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.data.DefaultRealmStore
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class RealmStoreInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> DefaultRealmStore {
    override fun invoke(): DefaultRealmStore {
        return owner.getKoin().get<DefaultRealmStore>(qualifier, scope, parameters)
    }
}
