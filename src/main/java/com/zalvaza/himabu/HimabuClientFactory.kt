/*
 * Constructs the HimabuClient from the module's HimabuApi and the user, post, group and chat-room
 * repositories, each fetched with scope.get when the factory runs. AppModule registers those
 * repositories as singles, so the client receives the same instances as every other consumer. The
 * ParameterList is unused.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.repository.ChatRoomRepository
import com.zalvaza.himabu.repository.GroupRepository
import com.zalvaza.himabu.repository.PostRepository
import com.zalvaza.himabu.repository.UserRepository2
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class HimabuClientFactory(private val scope: ModuleDefinition) : (ParameterList) -> HimabuClient {
    override fun invoke(it: ParameterList): HimabuClient = HimabuClient(
        scope.get<HimabuApi>(),
        scope.get<UserRepository2>(),
        scope.get<PostRepository>(),
        scope.get<GroupRepository>(),
        scope.get<ChatRoomRepository>()
    )
}
