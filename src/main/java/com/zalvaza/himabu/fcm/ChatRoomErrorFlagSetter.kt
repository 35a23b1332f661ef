/*
 * Records a failed chat-room request by writing false into slot 0 of the given flag array, which
 * must hold at least one element.
 */
package com.zalvaza.himabu.fcm

import io.reactivex.functions.Consumer

internal class ChatRoomErrorFlagSetter(private val resultFlags: BooleanArray) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        resultFlags[0] = false
    }
}
