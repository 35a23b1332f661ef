/*
 * Realm record holding draft text, at most one per id.
 */
package com.zalvaza.himabu.model.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ChatRoomDraft : RealmObject() {
    @PrimaryKey
    var id: Long = 0

    var text: String? = null
}
