/*
 * Builds the video-off drawable tinted with R.color.ic_1, using the createTintedDrawable extension
 * on the activity.
 */
package com.zalvaza.himabu.post.create

import android.graphics.drawable.Drawable
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.createTintedDrawable

class VideoOffIconFactory(private val activity: CreatePostActivity) :
  () -> Drawable {
  override fun invoke(): Drawable {
    return activity.createTintedDrawable(R.drawable.ic_video_off, R.color.ic_1)
  }
}
