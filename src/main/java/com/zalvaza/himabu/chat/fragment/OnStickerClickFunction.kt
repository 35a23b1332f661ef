/*
 * Click callback that forwards a tapped sticker to the input fragment's sendSticker.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.model.realm.Sticker

class OnStickerClickFunction(private val fragment: ChatInputFragment) : Function1<Sticker, Unit> {

   override fun invoke(sticker: Sticker) {
      fragment.sendSticker(sticker)
   }
}
