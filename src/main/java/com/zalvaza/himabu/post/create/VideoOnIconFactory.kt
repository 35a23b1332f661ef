/*
 * Builds the video-on drawable tinted with R.color.ic_blue through the activity's
 * createTintedDrawable.
 */
package com.zalvaza.himabu.post.create

import android.graphics.drawable.Drawable
import com.zalvaza.himabu.R

class VideoOnIconFactory(private val activity: CreatePostActivity) :
  () -> Drawable {
  override fun invoke(): Drawable {
    return activity.createTintedDrawable(R.drawable.ic_video_on, R.color.ic_blue)
  }
}
