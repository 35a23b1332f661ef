/*
 * Realm-stored sticker pack with display data, a sort order and its stickers; some packs need a
 * social share before download.
 */
package com.zalvaza.himabu.model.realm

import com.zalvaza.himabu.AppPreferences
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class StickerPack : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var name: String? = null
    var description: String? = null
    var cover: String? = null
    var order: Int = 0
    var stickers: RealmList<Sticker>

    fun needToShareForDownloading(prefs: AppPreferences): Boolean {
        // True only while the sticker share reward is unclaimed and this pack's id is on the
        // promotion list.
        return !prefs.snsShareRewardClaimedForSticker && prefs.promotionStickerPackIdList.contains(id)
    }

    init {
        stickers = RealmList()
    }
}
