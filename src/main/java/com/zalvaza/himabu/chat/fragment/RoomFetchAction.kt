/*
 * Sends a request to remove the captured room on an io thread and, on success, refreshes the list
 * on the main thread. Errors are ignored, and the subscription is registered with the fragment.
 */
package com.zalvaza.himabu.chat.fragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The fragment is public so that RefreshAfterDeleteConsumer can reach it through this action.
 */
internal class RoomFetchAction(val fragment: ChatRoomFragment, private val roomId: Long) : () -> Unit {
    override fun invoke() {
        this.fragment.apply {
            client.chats.removeChatRoom(this@RoomFetchAction.roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(RefreshAfterDeleteConsumer(this@RoomFetchAction), IgnoredErrorConsumer)
                .let(this::addDisposable)
        }
    }
}
