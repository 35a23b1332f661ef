/*
 * Sends the GIF image's id through the hosting ChatActivity; it does nothing if the fragment's
 * context is null or of another type.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.chat.activity.ChatActivity
import com.zalvaza.himabu.model.realm.GifImage

class SendGifAction(private val fragment: ChatInputFragment,
                    private val image: GifImage) : Function0<Unit> {
   override fun invoke() {
      (fragment.context as? ChatActivity?)?.sendGif(image.id)
   }
}
