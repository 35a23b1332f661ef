/*
 * Parcelable media model for a video file that adds its duration in milliseconds.
 */
package com.zalvaza.himabu.post.create

import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoViewModel(override val filePath: String, val durationMillis: Long) :
    MediaViewModel(filePath)
