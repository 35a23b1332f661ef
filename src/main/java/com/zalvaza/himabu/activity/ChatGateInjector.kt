package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.chat.ChatGate
import m.a.b.f.b_2

/**
 * Function object that can serve as a lazy initializer; every invoke repeats the ChatGate lookup.
 */
class ChatGateInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val parameters: b_2?, private val defaultValue: () -> Any?) :
    () -> ChatGate {
    override fun invoke(): ChatGate =
        m.a.a.a.a.a_2.a(owner).a().a(m.a.b.b.k_2(qualifier, ChatGate::class, parameters, defaultValue))
}
