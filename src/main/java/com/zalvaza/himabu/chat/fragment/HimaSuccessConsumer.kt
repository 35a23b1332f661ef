/*
 * On a successful empty response, it plays the hima sound, starts the bound item's cooldown, then
 * reloads hima users.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.listitems.CooldownAction
import com.zalvaza.himabu.util.SoundPlayer
import io.reactivex.functions.Consumer

internal class HimaSuccessConsumer(private val fragment: ChatRoomFragment, private val binding: CooldownAction) : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        fragment.playHimaSound()
        this.binding.startCooldown()
        // The reload runs after the cooldown has started, and true is passed to loadHimaUsers.
        fragment.loadHimaUsers(true)
    }
}
