/*
 * Defers the lookup until invoke, which fetches the component's Koin instance each time and
 * resolves AppPreferences with the stored name, scope and parameter definition.
 */
package com.zalvaza.himabu

// Resolves the AppPreferences instance from the Koin context.
class KoinDefinitionForAppPreferences(
  private val scope: org.koin.standalone.KoinComponent,
  private val name: String,
  private val parameters: org.koin.core.scope.Scope?,
  private val defaultValue: org.koin.core.parameter.ParameterDefinition
) : ()-> Any{
  override fun invoke(): Any {
    val koin = scope.getKoin()
    return koin.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(name, AppPreferences::class, parameters, defaultValue))
  }
}
