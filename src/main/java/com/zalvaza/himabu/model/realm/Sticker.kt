/*
 * Realm-stored sticker with its pack id, URL, file extension and pixel size.
 */
package com.zalvaza.himabu.model.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Sticker : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var stickerPackId: Long = 0
    var url: String? = null
    var extension: String? = null
    var width: Int = 0
    var height: Int = 0

    /**
     * Exact, case-sensitive match, so "GIF" or a null extension gives false.
     */
    fun isGif(): Boolean = extension == "gif"
}
