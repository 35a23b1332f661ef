package com.zalvaza.himabu.data

import io.realm.J
import io.realm.k_2
import io.realm.n_2

class AppRealmMigration : J {

    /**
     * Runs one case per version from oldVersion up to newVersion - 1, in order. Going from 20 to
     * 27 runs cases 20 through 26. Equal versions run nothing, and versions with no case, such as
     * 0, are passed over.
     */
    override fun a(realm: k_2, oldVersion: Long, newVersion: Long) {
        // DynamicRealm exposes an editable schema
        val schema = realm.s()

        for (version in oldVersion until newVersion) {
            // Case numbers are the version being upgraded from: case 26 takes a database from 26
            // to 27.
            when (version) {
                1L -> {
                    // Every lookup in these cases uses ?., so if a lookup yields null, the rest of
                    // its chain is skipped instead of failing.
                    schema.b("ChatRoom")?.a("name", String::class.java)
                        ?.a("icon", String::class.java)
                        ?.a("iconThumbnail", String::class.java)?.a("isGroup", Boolean::class.javaPrimitiveType)
                        ?.a("ownerId", Int::class.javaPrimitiveType)
                        ?.let { chatRoom ->
                            schema.b("Friend")?.let { chatRoom.b("owner", it) }
                        }

                    schema.b("User")?.a("phoneOn", Boolean::class.javaPrimitiveType)

                    // Keep ConferenceInfo ahead of the Message block below, which looks it up by
                    // name to link conferenceCall.
                    schema.a("ConferenceInfo")?.a("id", Int::class.javaPrimitiveType, n_2.PRIMARY_KEY)?.a("active", Boolean::class.javaPrimitiveType)
                        ?.a("conferenceCallUsersCount", Int::class.javaPrimitiveType)

                    schema.b("Message")?.let { message ->
                        schema.b("ConferenceInfo")?.let { message.b("conferenceCall", it) }
                    }
                }
                2L -> {
                    // User and Friend receive matching fields here and again in cases 3, 5, 9, 11,
                    // 12 and 13.
                    schema.b("User")?.a("age", Int::class.javaPrimitiveType)
                        ?.a("place", String::class.java)
                        ?.a("postsCount", Int::class.javaPrimitiveType)
                        ?.a("groupsCount", Int::class.javaPrimitiveType)

                    schema.b("Friend")?.a("age", Int::class.javaPrimitiveType)
                        ?.a("place", String::class.java)
                        ?.a("postsCount", Int::class.javaPrimitiveType)
                        ?.a("groupsCount", Int::class.javaPrimitiveType)
                }
                3L -> {
                    schema.b("User")?.a("liked", Boolean::class.javaPrimitiveType)?.a("likesCount", Int::class.javaPrimitiveType)
                    schema.b("Friend")?.a("liked", Boolean::class.javaPrimitiveType)?.a("likesCount", Int::class.javaPrimitiveType)
                }
                4L -> {
                    schema.b("User")?.a("isPrivate", Boolean::class.javaPrimitiveType)
                        ?.a("followPending", Boolean::class.javaPrimitiveType)
                        ?.a("vip", Boolean::class.javaPrimitiveType)
                        ?.a("mutualChat", Boolean::class.javaPrimitiveType)
                        ?.a("vipUntil", Long::class.javaPrimitiveType)
                        ?.a("classRoomId", Int::class.javaPrimitiveType)
                        ?.a("emailConfirmed", Boolean::class.javaPrimitiveType)

                    schema.b("Friend")
                        ?.a("isPrivate", Boolean::class.javaPrimitiveType)
                        ?.a("followPending", Boolean::class.javaPrimitiveType)
                        ?.a("vip", Boolean::class.javaPrimitiveType)
                        ?.a("mutualChat", Boolean::class.javaPrimitiveType)

                    // GifImage comes first because GifImageCategory and Message both look it up by
                    // name further down this case.
                    schema.a("GifImage")
                        ?.a("id", Int::class.javaPrimitiveType, n_2.PRIMARY_KEY)
                        ?.a("url", String::class.java)
                        ?.a("width", Int::class.javaPrimitiveType)
                        ?.a("height", Int::class.javaPrimitiveType)

                    schema.a("GifImageCategory")
                        ?.a("id", Int::class.javaPrimitiveType, n_2.PRIMARY_KEY)
                        ?.a("name", String::class.java)
                        ?.a("language", String::class.java)
                        ?.let { category ->
                            schema.b("GifImage")?.let { category.a("gifs", it) }
                        }

                    schema.b("Message")
                        ?.let { message ->
                            schema.b("GifImage")?.let { message.b("gif", it) }
                        }
                }
                5L -> {
                    schema.b("User")?.a("coverImage", String::class.java)
                        ?.a("title", String::class.java)?.a("qrCode", String::class.java)
                    schema.b("Friend")?.a("coverImage", String::class.java)?.a("title", String::class.java)

                    schema.a("GroupCategory")
                        ?.a("id", Int::class.javaPrimitiveType, n_2.PRIMARY_KEY)
                        ?.a("name", String::class.java)
                        ?.a("icon", String::class.java)
                }
                6L -> {
                    schema.b("Message")
                        ?.a("attachmentReadCount", Int::class.javaPrimitiveType)
                    schema.a("Photo")
                        ?.a("id", Int::class.javaPrimitiveType, n_2.PRIMARY_KEY)
                        ?.a("main", Boolean::class.javaPrimitiveType)
                        ?.a("photoUrl", String::class.java)
                        ?.a("photoThumbnailUrl", String::class.java)
                    // Photo is looked up only after the block above sets it up, and User and
                    // Friend both point at that same type.
                    schema.b("Photo")?.let { photo ->
                        schema.b("User")?.a("photos", photo)
                        schema.b("Friend")?.a("photos", photo)
                    }
                }
                7L -> {
                    schema.b("User")?.a("hideLogin", Boolean::class.javaPrimitiveType)
                }
                8L -> {
                    // classRoomId was added to User in case 4, and this case acts on it again, so
                    // it must stay after that one.
                    schema.b("User")?.e("classRoomId")
                    schema.b("ChatRoom")?.a("background", String::class.java)
                    schema.a("RecommendedUser")
                        ?.a("id", Int::class.javaPrimitiveType, n_2.PRIMARY_KEY)
                        ?.a("nickname", String::class.java)
                        ?.a("grade", Int::class.javaPrimitiveType)
                        ?.a("schoolType", Int::class.javaPrimitiveType)
                        ?.a("prefecture", String::class.java)
                        ?.a("gender", Int::class.javaPrimitiveType)
                        ?.a("title", String::class.java)
                        ?.a("following", Boolean::class.javaPrimitiveType)
                        ?.a("followedBy", Boolean::class.javaPrimitiveType)
                        ?.a("profileIcon", String::class.java)
                        ?.a("profileIconThumbnail", String::class.java)
                        ?.a("isPrivate", Boolean::class.javaPrimitiveType)
                        ?.a("followPending", Boolean::class.javaPrimitiveType)
                }
                9L -> {
                    schema.b("User")?.a("reviewsCount", Int::class.javaPrimitiveType)
                    schema.b("Friend")?.a("reviewsCount", Int::class.javaPrimitiveType)
                    // groupsCount came from case 2 for both User and Friend. A database reaching
                    // this case from below 2 has already run case 2.
                    schema.b("User")?.a("groupsCount", "groupsUsersCount")
                    schema.b("Friend")?.a("groupsCount", "groupsUsersCount")
                }
                10L -> {
                    schema.b("ConferenceInfo")?.a("callType", String::class.java)
                }
                11L -> {
                    schema.b("User")?.a("blockingLimit", Int::class.javaPrimitiveType)
                    schema.b("User")?.a("mobileNumber", String::class.java)
                    schema.b("User")?.a("mobileVerified", Boolean::class.javaPrimitiveType)
                    schema.b("Friend")?.a("mobileVerified", Boolean::class.javaPrimitiveType)
                    schema.b("RecommendedUser")?.a("mobileVerified", Boolean::class.javaPrimitiveType)
                }
                12L -> {
                    schema.b("User")?.a("createdAt", Long::class.javaPrimitiveType)
                    schema.b("Friend")?.a("createdAt", Long::class.javaPrimitiveType)
                    schema.b("GroupCategory")?.a("rank", Int::class.javaPrimitiveType)
                }
                13L -> {
                    schema.b("User")?.a("followed_by", "followedBy")
                    schema.b("Friend")?.a("followed_by", "followedBy")
                }
                14L -> {
                    schema.b("User")?.a("unapprovedReviewsCount", Int::class.javaPrimitiveType)
                    schema.a("ChatRoomDraft")
                        ?.a("id", Int::class.javaPrimitiveType, n_2.PRIMARY_KEY)
                        ?.a("text", String::class.java)
                }
                15L -> {
                    // Sticker is set up before StickerPack and Message because both look it up by
                    // name below.
                    schema.a("Sticker")
                        ?.a("id", Int::class.javaPrimitiveType, n_2.PRIMARY_KEY)
                        ?.a("stickerPackId", Int::class.javaPrimitiveType)
                        ?.a("width", Int::class.javaPrimitiveType)
                        ?.a("height", Int::class.javaPrimitiveType)
                        ?.a("url", String::class.java)
                        ?.a("extension", String::class.java)

                    schema.a("StickerPack")
                        ?.a("id", Int::class.javaPrimitiveType, n_2.PRIMARY_KEY)
                        ?.a("name", String::class.java)
                        ?.a("description", String::class.java)
                        ?.a("cover", String::class.java)
                        ?.let { stickerPack ->
                            schema.b("Sticker")?.let { stickerPack.a("stickers", it) }
                        }

                    schema.b("Message")
                        ?.let { message ->
                            schema.b("Sticker")?.let { message.b("sticker", it) }
                        }

                    schema.b("ConferenceInfo")
                        ?.a("server", String::class.java)
                }
                16L -> {
                    schema.b("User")?.e("banned")
                }
                17L -> {
                    schema.b("RecommendedUser")?.a("vip", Boolean::class.javaPrimitiveType)
                }
                18L -> {
                    schema.b("User")?.a("lineConnected", Boolean::class.javaPrimitiveType)
                }
                19L -> {
                    schema.b("User")?.a("coverImageThumbnail", String::class.java)
                }
                20L -> {
                    schema.b("ChatRoom")?.a("defaultBackground", Int::class.javaPrimitiveType)
                }
                21L -> {
                    // RecommendedUser came from case 8 and got fields in cases 11 and 17. An
                    // upgrade from below 8 runs all of those, in order, before this.
                    schema.e("RecommendedUser")
                    schema.b("User")?.a("loginStreakCount", Int::class.javaPrimitiveType)
                    schema.b("Friend")?.a("loginStreakCount", Int::class.javaPrimitiveType)
                }
                22L -> {
                    schema.b("StickerPack")?.a("order", Int::class.javaPrimitiveType)
                }
                23L -> {
                    schema.b("User")?.let {
                        it.a("uuid", String::class.java)
                        it.a("birthDate", String::class.java)
                    }
                }
                24L -> {
                    // Unlike the other cases, !! throws if User or Friend is missing, so the
                    // exception leaves this method instead of the change being skipped.
                    schema.b("User")!!.let {
                        it.a("chatRequiredIdCheck", Boolean::class.javaPrimitiveType)
                        it.a("idVerified", Boolean::class.javaPrimitiveType)
                    }
                    schema.b("Friend")!!.a("idVerified", Boolean::class.javaPrimitiveType)
                }
                25L -> {
                    // These names match fields added in cases 2 (age, place), 3 (liked,
                    // likesCount), 6 (photos) and 7 (hideLogin), so this case must run after them.
                    schema.b("User")?.let {
                        it.e("age")
                        it.e("place")
                        it.e("likesCount")
                        it.e("liked")
                        it.e("photos")
                        it.e("hideLogin")
                    }

                    schema.b("Friend")?.let {
                        it.e("age")
                        it.e("place")
                        it.e("likesCount")
                        it.e("liked")
                        it.e("photos")
                    }

                    schema.b("ChatRoom")?.let {
                        // defaultBackground was added to ChatRoom in case 20.
                        it.e("defaultBackground")
                    }

                    schema.b("Message")?.let {
                        it.e("isRead")
                    }

                    // Photo was set up in case 6 and linked from User and Friend. Their photos
                    // fields are handled just above, before this call.
                    schema.e("Photo")
                }
                26L -> {
                    schema.b("ChatRoom")?.e("lastMessage")
                }
            }
        }
    }
}
