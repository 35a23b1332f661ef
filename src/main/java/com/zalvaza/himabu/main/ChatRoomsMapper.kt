/*
 * Maps an unread-status response to a request that refreshes the current user's chat rooms; the
 * response's own content is not read.
 */
package com.zalvaza.himabu.main

import com.zalvaza.himabu.api.response.GetChatRoomsResponse
import com.zalvaza.himabu.api.response.GetUnreadStatusResponse

internal class ChatRoomsMapper(val activity: MainActivity) :
        io.reactivex.functions.Function<GetUnreadStatusResponse, io.reactivex.Maybe<GetChatRoomsResponse>> {
    /**
     * The !! throws NullPointerException when currentUser is null, so this mapper should only run
     * while a user is set in the session.
     */
    override fun apply(it: GetUnreadStatusResponse): io.reactivex.Maybe<GetChatRoomsResponse>
     = MainActivity.apiClientStatic(activity).chats.refreshChatRooms(MainActivity.getUserSessionStatic(activity).currentUser!!.id)
}
