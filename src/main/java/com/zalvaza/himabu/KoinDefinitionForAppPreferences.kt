package com.zalvaza.himabu

// Resolves the AppPreferences instance from the Koin context.
class KoinDefinitionForAppPreferences(
  private val scope: m.a.g.a_2,
  private val name: String,
  private val parameters: m.a.b.f.b_2?,
  private val defaultValue: (()->Any)?
) : ()-> Any{
  /**
   * Repeats the lookup on every invoke; the constructor arguments are forwarded unchanged.
   */
  override fun invoke(): Any {
    val koin = scope.getKoin()
    return koin.a().a(m.a.b.b.k_2(name, AppPreferences::class, parameters, defaultValue))
  }
}
