/*
 * Sealed Parcelable base for media entries, each of which carries a file path.
 */
package com.zalvaza.himabu.post.create

import android.os.Parcelable

sealed class MediaViewModel(open val filePath: String) : Parcelable
