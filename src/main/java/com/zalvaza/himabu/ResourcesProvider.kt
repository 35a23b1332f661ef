/*
 * Supplies the Resources of the Android context registered with Koin, read afresh on every call;
 * the parameter list is unused.
 */
package com.zalvaza.himabu

import android.content.res.Resources
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class ResourcesProvider(private val container: ModuleDefinition) : (ParameterList) -> Resources {
    override fun invoke(it: ParameterList): Resources =
        container.androidContext().resources
}
