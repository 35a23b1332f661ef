/*
 * Holds a name, optional scope and parameter definition. Invoke hands them to the registry to
 * resolve PostComposer at call time rather than at construction.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.postmanagement.PostComposer

// Resolves the PostComposer instance from the Koin context.
class KoinDefinitionForPostComposer(
  private val scope: org.koin.standalone.KoinComponent,
  private val name: String,
  private val parameters: org.koin.core.scope.Scope?,
  private val defaultValue: org.koin.core.parameter.ParameterDefinition
) : ()-> Any{
  override fun invoke(): Any {
    val koin = scope.getKoin()
    return koin.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(name, PostComposer::class, parameters, defaultValue))
  }
}
