/*
 * Parcelable media entry holding a file path and a count. writeToParcel writes the path and then
 * the count, and CREATOR must read them back in that same order.
 */
package com.zalvaza.himabu.post.create

import android.os.Parcel
import android.os.Parcelable

data class ImageCounterViewModel(override val filePath: String, val count: Int) : MediaViewModel(filePath) {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(filePath)
		dest.writeInt(count)
	}

	companion object CREATOR : Parcelable.Creator<ImageCounterViewModel> {
		override fun createFromParcel(source: Parcel): ImageCounterViewModel {
			// A null string read here would throw, so the path must have been written as non-null.
			val filePath = source.readString()!!
			val count = source.readInt()
			return ImageCounterViewModel(filePath, count)
		}

		override fun newArray(size: Int): Array<ImageCounterViewModel?> {
			return arrayOfNulls(size)
		}
	}
}
