/*
 * After each send response, plays the send-message sound effect; the response, even null, is not
 * read.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.SendMessageResponse
import com.zalvaza.himabu.util.SoundPlayer
import io.reactivex.functions.Consumer

class SendMessageTrackConsumer(val activity: ChatActivity) : Consumer<SendMessageResponse> {
    override fun accept(response: SendMessageResponse?) {
        this.activity.soundPlayer.play(SoundPlayer.SoundEffect.SendMessage)
    }
}
