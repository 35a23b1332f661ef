/*
 * Persists a user profile as a Realm object. Fields hold raw stored values, and methods turn them
 * into domain types (SchoolGrade, Gender, and SchoolType through a Koin-injected SchoolTypeMapper)
 * and derive capabilities from them. Equality and hashing depend only on the primary key id.
 */
package com.zalvaza.himabu.model.realm

import app.common.core.format.DateFormats
import app.device.DateHelper
import app.device.TimeUtil
import com.zalvaza.himabu.api.SchoolTypeMapper
import com.zalvaza.himabu.model.Gender
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.koin.standalone.KoinComponent
import org.koin.standalone.get
import java.util.Date

/**
 * KoinComponent lets schoolType() look up SchoolTypeMapper from Koin without a constructor
 * parameter.
 */
open class User : RealmObject(), KoinComponent {
    @PrimaryKey
    var id: Long = 0
    var uuid: String? = null
    var nickname: String? = null
    var username: String? = null
    var biography: String? = null
    var profileIcon: String? = null
    var profileIconThumbnail: String? = null
    var coverImage: String? = null
    var coverImageThumbnail: String? = null
    var qrCode: String? = null
    var mobileNumber: String? = null
    var mobileVerified: Boolean = false
    var postsCount: Int = 0
    var followersCount: Int = 0
    var followingsCount: Int = 0
    var groupsUsersCount: Int = 0
    var reviewsCount: Int = 0
    var unapprovedReviewsCount: Int = 0
    var following: Boolean = false
    var followPending: Boolean = false
    var followedBy: Boolean = false
    var mutualChat: Boolean = false
    /**
     * Stored as a raw nullable id and read only through schoolType(), which maps it.
     */
    private var schoolType: Int? = null
    var prefecture: String? = null
    var isPrivate: Boolean = false
    var blockingLimit: Int = 0
    var loginStreakCount: Int = 0
    var twitterId: String? = null
    var email: String? = null
    var title: String? = null
    /**
     * Raw value converted by gender() through Gender.valueOf.
     */
    private var gender: Int? = null
    var vip: Boolean = false      // vip有効
    var vipUntil: Long? = null    // vip有効期限
    private var ticket: Int = 0
    var createdAt: Long = 0
    var lastLoggedinAt: Long = 0
    var accessToken: String? = null
    var chatRequiredIdCheck: Boolean = false
    var lineConnected: Boolean = false
    var idVerified: Boolean = false
    var birthDate: String? = null
    private var grade: Int? = null
    var emailConfirmed: Boolean? = null
    var phoneOn: Boolean? = null
    var pushNotification: Boolean? = null

    /**
     * True for VIP users or anyone with at least 20 followers, so a non-VIP user with 19 followers
     * gets false.
     */
    val canPostImage: Boolean
        get() = (vip || followersCount >= 20)

    /**
     * Uses the same rule as canPostImage.
     */
    val canVideoCall: Boolean
        get() = canPostImage

    val isAdminOrOfficial: Boolean
        get() = (title == TITLE_ADMIN) || (title == TITLE_OFFICIAL)

    /**
     * A null birthDate is passed to the parser as an empty string, using the same format as age().
     */
    fun birthDate(): Date? = TimeUtil.parseCalendar(birthDate ?: "", DateFormats.FORMAT_YYYYMMDD)?.time

    fun age(): Int? {
        return DateHelper.ageFromBirthDate(birthDate ?: "", DateFormats.FORMAT_YYYYMMDD)
    }

    fun schoolGrade(): SchoolGrade = SchoolGrade.valueOf(grade)

    fun gender(): Gender = Gender.valueOf(gender)

    /**
     * The mapper is fetched from Koin on every call, so Koin must be started before this is
     * called.
     */
    fun schoolType(): SchoolType = this.get<SchoolTypeMapper>().mapFromId(schoolType)

    /**
     * Any one of a Twitter id, an email address or a LINE connection is enough.
     */
    fun isRegistered(): Boolean = (!twitterId.isNullOrEmpty()
            || !email.isNullOrEmpty()
            || lineConnected)

    override fun equals(o: Any?): Boolean {
        // Compares only id, so a null or non-User argument yields false.
        return id == (o as? User)?.id
    }

    override fun hashCode(): Int {
        // Keeps the lower 32 bits of id, so equal ids always give equal hashes, as equals
        // requires.
        return id.toInt()
    }

    companion object {
        const val TITLE_ADMIN = "admin"
        const val TITLE_OFFICIAL = "official"
        const val TITLE_PR = "pr"
        const val NICKNAME_GOMIMUSHI = "ゴミ虫くん"
    }
}
