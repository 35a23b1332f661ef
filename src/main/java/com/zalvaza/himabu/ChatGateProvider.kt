package com.zalvaza.himabu

import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.chat.ChatGate
import com.zalvaza.himabu.repository.ChatRoomRepository

// Koin factory that builds a ChatGate from its registered dependencies.
internal class ChatGateProvider(private val scope: m.a.c.a.a_2) : (m.a.b.c.a_2)-> ChatGate {
  /**
   * Builds a new ChatGate on each call from four dependencies, resolved in constructor order.
   */
  override fun invoke(it: m.a.b.c.a_2): ChatGate {
    // Each 'as' cast throws ClassCastException if a lookup yields another type.
    val config = scope.c().a().a(m.a.b.b.k_2("", HimabuConfig::class, null, m.a.b.c.c_2.a())) as HimabuConfig
    val session = scope.c().a().a(m.a.b.b.k_2("", SessionManager::class, null, m.a.b.c.c_2.a())) as SessionManager
    val chatRoomRepository = scope.c().a().a(m.a.b.b.k_2("", ChatRoomRepository::class, null, m.a.b.c.c_2.a())) as ChatRoomRepository
    val prefs = scope.c().a().a(m.a.b.b.k_2("", AppPreferences::class, null, m.a.b.c.c_2.a())) as AppPreferences
    return ChatGate(config, session, chatRoomRepository, prefs)
  }
}
