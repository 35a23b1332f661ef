/*
 * Looks up the ChatGate in the owner's Koin registry only when invoke runs, acting as a deferred
 * supplier.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.chat.ChatGate
import org.koin.android.ext.android.getKoin

class KoinLazyChatGate(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<ChatGate> {
    /**
     * Each call creates a new InstanceRequest; this class stores no resolved ChatGate.
     */
    override fun invoke(): ChatGate {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, ChatGate::class, qualifier, parameters)
        )
    }
}
