/*
 * Sends a sticker by its pack id and sticker id through the hosting ChatActivity; it does nothing
 * if the context is not one.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.chat.activity.ChatActivity
import com.zalvaza.himabu.model.realm.Sticker

class SendStickerAction(private val fragment: ChatInputFragment,
                        private val sticker: Sticker) : Function0<Unit> {
   override fun invoke() {
      (fragment.context as? ChatActivity?)?.sendSticker(sticker.stickerPackId, sticker.id)
   }
}
