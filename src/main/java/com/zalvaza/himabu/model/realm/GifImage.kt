/*
 * Realm-stored GIF with its pixel size, which calculateSize scales to a target width.
 */
package com.zalvaza.himabu.model.realm

import android.graphics.Point
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class GifImage : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var url: String? = null
    var width: Int = 0
    var height: Int = 0

    /**
     * Width starts at maxSize and shrinks to 70% when height/width exceeds 0.8; height keeps the
     * ratio. E.g. 100x200 with maxSize 300: ratio 2, width 210, height 420.
     */
    fun calculateSize(maxSize: Int): Point {
        var width = maxSize
        var height = (this.height * 1.0f / this.width)
        if (height > 0.8) {
            width = (width * 0.7f).toInt()
        }
        height *= width
        return Point(width, height.toInt())
    }
}
