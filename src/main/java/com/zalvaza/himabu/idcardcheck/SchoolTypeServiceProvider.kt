/*
 * Supplier that performs a Koin lookup for a SchoolTypeMapper on each call, using the given
 * qualifier, scope and parameters against the component callbacks.
 */
package com.zalvaza.himabu.idcardcheck

import android.content.ComponentCallbacks
import com.zalvaza.himabu.api.SchoolTypeMapper
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class SchoolTypeServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> SchoolTypeMapper {

    override fun invoke() = callbacks.get<SchoolTypeMapper>(qualifier, scope, parameters)
}
