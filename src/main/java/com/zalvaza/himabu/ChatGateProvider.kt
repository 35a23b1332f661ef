/*
 * Builds a new ChatGate on each invoke. It resolves four dependencies from the module's Koin
 * registry by type, under the empty name and with no scope. The ParameterList argument is never
 * read, so callers cannot pass values through it.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.chat.ChatGate
import com.zalvaza.himabu.repository.ChatRoomRepository

// Koin factory that builds a ChatGate from its registered dependencies.
internal class ChatGateProvider(private val scope: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList)-> ChatGate {
  override fun invoke(it: org.koin.core.parameter.ParameterList): ChatGate {
    // Lookups run top to bottom, config, session, repository, then prefs; if one throws, the later
    // ones are skipped and no ChatGate is made.
    val config = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuConfig::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuConfig
    val session = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", SessionManager::class, null, org.koin.core.parameter.emptyParameterDefinition())) as SessionManager
    val chatRoomRepository = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", ChatRoomRepository::class, null, org.koin.core.parameter.emptyParameterDefinition())) as ChatRoomRepository
    val prefs = scope.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppPreferences::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppPreferences
    // The argument order must match the ChatGate constructor's parameter order.
    return ChatGate(config, session, chatRoomRepository, prefs)
  }
}
