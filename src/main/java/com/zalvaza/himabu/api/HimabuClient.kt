/*
 * Groups the API with the user, post, group and chat repositories; the internal constructor limits
 * creation to this module.
 */
package com.zalvaza.himabu.api

import com.zalvaza.himabu.repository.ChatRoomRepository
import com.zalvaza.himabu.repository.GroupRepository
import com.zalvaza.himabu.repository.PostRepository
import com.zalvaza.himabu.repository.UserRepository2

class HimabuClient internal constructor(
    val api: HimabuApi,
    val users: UserRepository2,
    val posts: PostRepository,
    val groups: GroupRepository,
    val chats: ChatRoomRepository
)
