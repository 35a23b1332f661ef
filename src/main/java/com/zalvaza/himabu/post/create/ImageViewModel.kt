/*
 * Parcelable image entry that holds one file path. writeToParcel writes exactly one string and
 * createFromParcel reads exactly one, so the two must change together.
 */
package com.zalvaza.himabu.post.create

import android.os.Parcel
import android.os.Parcelable

data class ImageViewModel(override val filePath: String) : MediaViewModel(filePath) {
    companion object CREATOR : Parcelable.Creator<ImageViewModel> {
        override fun createFromParcel(parcel: Parcel): ImageViewModel {
            // The !! throws if the parcel holds null where the path should be.
            return ImageViewModel(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ImageViewModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
    }

    override fun describeContents(): Int {
        return 0
    }
}
