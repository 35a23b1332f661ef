/*
 * Realm-stored profile of another user, keyed by id, carrying display details, activity counters
 * and follow or chat relationship flags; schoolType, gender and grade are nullable Ints, so an
 * unset value stays null rather than 0.
 */
package com.zalvaza.himabu.model.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Friend : RealmObject() {
    /**
     * True only when title is exactly "admin" or "official"; a null title gives false.
     */
    fun isAdminOrOfficial() = title == "admin" || title == "official"
    @PrimaryKey
    var id: Long = 0
    var profileIcon: String? = null
    var profileIconThumbnail: String? = null
    var nickname: String? = null
    var username: String? = null
    var idVerified: Boolean = false
    var schoolType: Int? = null
    var followingsCount: Int = 0
    var followersCount: Int = 0
    var postsCount: Int = 0
    var reviewsCount: Int = 0
    var groupsUsersCount: Int = 0
    var lastLoggedinAt: Long = 0
    var biography: String? = null
    var coverImage: String? = null
    var prefecture: String? = null
    var gender: Int? = null
    var grade: Int? = null
    var vip: Boolean = false
    var title: String? = null
    var ticket: Int = 0
    var loginStreakCount: Int = 0
    var following: Boolean = false
    var followedBy: Boolean = false
    var followPending: Boolean = false
    var isPrivate: Boolean = false
    var mutualChat: Boolean = false
    var createdAt: Long = 0
    var mobileVerified: Boolean = false
}
