/*
 * Turns the fragment's onMediaFilePathsGot into a one-argument function, so that a MediaChooser
 * result can be handed over as a callback.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.util.MediaChooser

internal class MediaFilePathsGotHandler(private val fragment: ShowSelectedImagesFragment) :
    Function1<MediaChooser.MediaFilePaths, Unit> {
  override fun invoke(p1: MediaChooser.MediaFilePaths) {
    fragment.onMediaFilePathsGot(p1)
  }
}
