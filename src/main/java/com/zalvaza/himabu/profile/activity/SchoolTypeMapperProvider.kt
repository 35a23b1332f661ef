/*
 * Deferred Koin lookup: keeps the component, name, optional scope and parameters, and resolves the
 * SchoolTypeMapper only when invoked, so every call performs a fresh lookup.
 */
package com.zalvaza.himabu.profile.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.api.SchoolTypeMapper
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Looks up the SchoolTypeMapper instance from Koin when invoked.
class SchoolTypeMapperProvider(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> SchoolTypeMapper {

    override fun invoke(): SchoolTypeMapper = callbacks.get(name, scope, parameters)
}
