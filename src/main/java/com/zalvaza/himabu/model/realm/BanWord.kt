/*
 * Realm-stored banned word, keyed by a numeric id, whose word must never be null.
 */
package com.zalvaza.himabu.model.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class BanWord : RealmObject() {

    @PrimaryKey
    var id: Long = 0

    @Required
    var word: String? = null
}
