/*
 * Koin factory function that builds a PushNotifier from four dependencies, resolved from the
 * module definition on every call. The passed parameters are ignored. Argument order must match
 * PushNotifier's constructor, and Koin throws if a type has no definition.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.data.RealmStore
import io.realm.RealmObject
import com.zalvaza.himabu.fcm.PushNotifier
import com.zalvaza.himabu.repository.ChatRoomRepository
import com.zalvaza.himabu.account.SessionManager
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class FcmProvider(private val componentContext: ModuleDefinition) : Function1<ParameterList, PushNotifier> {
    override fun invoke(params: ParameterList): PushNotifier {
        return PushNotifier(
            componentContext.get<AppPreferences>(),
            componentContext.get<RealmStore<RealmObject>>(),
            componentContext.get<SessionManager>(),
            componentContext.get<ChatRoomRepository>()
        )
    }
}
