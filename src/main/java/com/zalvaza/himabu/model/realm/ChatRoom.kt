/*
 * Realm-stored chat room keyed by id, keeping its members as a RealmList of Friend records;
 * lastMessage stays in memory only.
 */
package com.zalvaza.himabu.model.realm

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class ChatRoom : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var userId: Long = 0
    var background: String? = null
    var updatedAt: Long = 0
    var friendId: Long = 0
    var icon: String? = null
    var iconThumbnail: String? = null
    // Held in memory only, not stored in Realm
    @Ignore
    var lastMessage: Message? = null
    var isGroup: Boolean = false
    var name: String? = null
    var ownerId: Long = 0
    var owner: Friend? = null
    var unreadCount: Int = 0
    var members: RealmList<Friend>
    /**
     * Finds the member whose id equals friendId; returns null when none matches, including when
     * members is empty.
     */
    val friend: Friend? get() = members.find { it.id == friendId }

    init {
        members = RealmList()
    }
}
