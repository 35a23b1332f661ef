/*
 * Click callback that forwards a tapped GIF image to the input fragment's sendGif.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.model.realm.GifImage

class OnGifClickFunction(private val fragment: ChatInputFragment) : Function1<GifImage, Unit> {

   override fun invoke(gifImage: GifImage) {
      fragment.sendGif(gifImage)
   }
}
