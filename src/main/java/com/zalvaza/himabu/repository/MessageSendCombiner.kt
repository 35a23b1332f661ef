/*
 * Zip combiner that returns the send-message response unchanged; the fetched messages are ignored
 * here, so pairing with them only makes the result wait for that fetch.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetMessagesResponse
import com.zalvaza.himabu.api.response.SendMessageResponse
import io.reactivex.functions.BiFunction

internal object MessageSendCombiner : BiFunction<SendMessageResponse, GetMessagesResponse, SendMessageResponse> {

    override fun apply(
        t1: SendMessageResponse,
        t2: GetMessagesResponse
    ) = combine(t1, t2)

    fun combine(
        t1: SendMessageResponse,
        t2: GetMessagesResponse
    ) = t1
}
