/*
 * Tells whether picture-in-picture is usable, as a Boolean method and also as a function returning
 * Any.
 */
package com.zalvaza.himabu.video

import android.content.pm.PackageManager
import android.os.Build

internal class PictureInPictureSupportCheck(private val activity: VideoPlayerActivity) : () -> Any {
  override fun invoke() = isPictureInPictureSupported()

  fun isPictureInPictureSupported(): Boolean {
    // True only from API 26 onward with the system feature present; on older levels the package
    // manager is not queried.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.packageManager.hasSystemFeature(
        PackageManager.FEATURE_PICTURE_IN_PICTURE
    )
  }
}
