/*
 * Callback that passes the chosen sticker pack on to the input fragment's sendStickerPack.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.model.realm.StickerPack

class OnStickerPackDownloadFunction(private val fragment: ChatInputFragment) : Function1<StickerPack, Unit> {

   override fun invoke(pack: StickerPack) {
      fragment.sendStickerPack(pack)
   }
}
