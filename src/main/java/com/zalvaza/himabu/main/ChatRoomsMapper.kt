package com.zalvaza.himabu.main

import com.zalvaza.himabu.api.response.GetChatRoomsResponse
import com.zalvaza.himabu.api.response.GetUnreadStatusResponse

internal class ChatRoomsMapper(val activity: MainActivity) :
        e.d.d.h_2<GetUnreadStatusResponse, e.d.j_2<GetChatRoomsResponse>> {
    /**
     * The unread response value is unused; it only triggers a fetch for the session's user id.
     */
    override fun apply(it: GetUnreadStatusResponse): e.d.j_2<GetChatRoomsResponse>
     = MainActivity.apiClientStatic(activity).chats.c(MainActivity.getUserSessionStatic(activity).userId)
}
