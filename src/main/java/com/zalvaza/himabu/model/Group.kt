/*
 * Models a group and checks whether a user meets its join restrictions. canJoin compares the
 * user's prefecture, gender and school type with the group's. Gender codes are decoded by
 * Gender.valueOf, and school type ids by a SchoolTypeMapper that Koin supplies on each call, so
 * Koin must be started first.
 */
package com.zalvaza.himabu.model

import android.text.TextUtils

import com.zalvaza.himabu.api.SchoolTypeMapper
import com.zalvaza.himabu.model.realm.User

import org.koin.core.KoinComponent
import org.koin.core.get

class Group(
    val id: Long = 0,
    val topic: String? = null,
    val description: String? = null,
    val userId: Long = 0,
    val groupsUsersCount: Int = 0,
    val postsCount: Int = 0,
    private val gender: Int? = null,
    private val schoolType: Int? = null,
    val place: String? = null,
    val isPrivate: Boolean = false,
    val updatedAt: Long = 0,
    val coverImage: String? = null,
    val coverImageThumbnail: String? = null,
    val owner: User? = null,
    val members: List<User> = emptyList(),
    var isJoined: Boolean = false,
    var isPending: Boolean = false,
    val pendingCount: Int? = null,
    val groupCategoryId: Long? = null,
    var unreadCounts: Int? = null,
    val moderatorIds: List<Long> = emptyList()
) : KoinComponent {

    /**
     * Each restriction applies only when the group sets it: an empty or null place, a NONE gender
     * or a NONE school type lets any user pass that check. A null user is always rejected.
     */
    fun canJoin(user: User?): Boolean {
        if (user == null) return false
        if (!TextUtils.isEmpty(place) && user.prefecture != place) return false
        if (gender() != Gender.NONE && user.gender() != gender()) return false
        if (schoolType() != SchoolType.NONE && user.schoolType() != schoolType()) return false
        return true
    }

    fun gender(): Gender {
        return Gender.valueOf(gender)
    }


    /**
     * This is a plain list lookup, so an empty moderatorIds means no user counts as a moderator.
     */
    fun isUserModerator(userId: Long) : Boolean {
        return moderatorIds.contains(userId)
    }

    /**
     * The mapper is fetched from Koin on every call, and the result is not cached.
     */
    fun schoolType(): SchoolType {
        return get<SchoolTypeMapper>().mapFromId(schoolType)
    }
}
