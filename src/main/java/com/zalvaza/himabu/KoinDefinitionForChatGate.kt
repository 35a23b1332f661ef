package com.zalvaza.himabu

import com.zalvaza.himabu.chat.ChatGate

// Resolves the ChatGate instance from the Koin context.
class KoinDefinitionForChatGate(
  private val scope: m.a.g.a_2,
  private val name: String,
  private val parameters: m.a.b.f.b_2?,
  private val defaultValue: (()->Any)?
) : ()-> Any{
  /**
   * Runs the lookup again on every invoke; name, parameters and defaultValue are forwarded
   * unchanged.
   */
  override fun invoke(): Any {
    val koin = scope.getKoin()
    return koin.a().a(m.a.b.b.k_2(name, ChatGate::class, parameters, defaultValue))
  }
}
