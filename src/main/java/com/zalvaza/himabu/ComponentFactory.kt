/*
 * Koin definition that builds a ChatRoomRepository from seven dependencies looked up in the module
 * scope. The ParameterList it receives is not read. Each invocation constructs a new repository,
 * so whether instances are shared depends on how the definition is registered.
 */
package com.zalvaza.himabu

import android.content.Context
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.chat.sticker.StickerDownloadManager
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.repository.ChatRoomRepository
import com.zalvaza.himabu.repository.UserRepository2
import io.realm.RealmObject
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Builds the ChatRoomRepository; its files go under the app's internal files directory.
 */
class ComponentFactory(private val scope: ModuleDefinition) : (ParameterList) -> ChatRoomRepository {
    override fun invoke(it: ParameterList): ChatRoomRepository {
        // filesDir is read from the Context while the repository is built, so the repository
        // receives a File rather than the Context itself.
        return ChatRoomRepository(
            filesDir = scope.get<Context>().filesDir,
            prefs = scope.get<AppPreferences>(),
            dataStore = scope.get<RealmStore<RealmObject>>(),
            account = scope.get<SessionManager>(),
            api = scope.get<HimabuApi>(),
            userInteractor = scope.get<UserRepository2>(),
            stickerDownloadManager = scope.get<StickerDownloadManager>()
        )
    }
}
