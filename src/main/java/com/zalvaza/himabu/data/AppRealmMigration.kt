/*
 * Upgrades the Realm schema on disk one version at a time, using the editable schema of a
 * DynamicRealm to add, rename and remove fields and classes. migrate walks each step from the
 * stored version up to the target version. Each when branch holds the changes that take the schema
 * from that version to the next, so later branches build on classes and fields that earlier ones
 * added. DefaultRealmStore.init registers this migration with schema version 27, so the last
 * branch run is 26. Nearly every class lookup uses a safe call, so if a class is missing from the
 * schema, that chain does nothing instead of failing.
 */
package com.zalvaza.himabu.data

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

/**
 * Realm calls migrate when the stored schema version is lower than the configured one. The class
 * keeps no state of its own.
 */
class AppRealmMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // DynamicRealm exposes an editable schema
        val schema = realm.schema

        // The range excludes newVersion. For example, moving from 24 to 27 runs branches 24, 25
        // and 26, and each branch brings the schema to that version plus one.
        for (version in oldVersion until newVersion) {
            // There is no else branch, so a version with no case, such as 0, passes through
            // without any schema change.
            when (version) {
                1L -> {
                    // Primitive Java types such as boolean and int create required fields, while
                    // String fields are nullable. The final let links ChatRoom to Friend through
                    // owner, and it is reached only if every addField in the chain returned
                    // non-null. If Friend is missing, the link is skipped.
                    schema.get("ChatRoom")?.addField("name", String::class.java)
                        ?.addField("icon", String::class.java)
                        ?.addField("iconThumbnail", String::class.java)?.addField("isGroup", Boolean::class.javaPrimitiveType)
                        ?.addField("ownerId", Int::class.javaPrimitiveType)
                        ?.let { chatRoom ->
                            schema.get("Friend")?.let { chatRoom.addRealmObjectField("owner", it) }
                        }

                    schema.get("User")?.addField("phoneOn", Boolean::class.javaPrimitiveType)

                    // ConferenceInfo is created here, before Message looks it up below, because
                    // the conferenceCall link needs its target class to exist in the schema.
                    schema.create("ConferenceInfo")?.addField("id", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY)?.addField("active", Boolean::class.javaPrimitiveType)
                        ?.addField("conferenceCallUsersCount", Int::class.javaPrimitiveType)

                    schema.get("Message")?.let { message ->
                        schema.get("ConferenceInfo")?.let { message.addRealmObjectField("conferenceCall", it) }
                    }
                }
                // The step from version 2 to 3 adds the same four fields to User and Friend. The
                // groupsCount field added here is renamed in step 9, and age and place are dropped
                // in step 25.
                2L -> {
                    schema.get("User")?.addField("age", Int::class.javaPrimitiveType)
                        ?.addField("place", String::class.java)
                        ?.addField("postsCount", Int::class.javaPrimitiveType)
                        ?.addField("groupsCount", Int::class.javaPrimitiveType)

                    schema.get("Friend")?.addField("age", Int::class.javaPrimitiveType)
                        ?.addField("place", String::class.java)
                        ?.addField("postsCount", Int::class.javaPrimitiveType)
                        ?.addField("groupsCount", Int::class.javaPrimitiveType)
                }
                3L -> {
                    // The liked and likesCount fields added to User and Friend here are removed
                    // again in step 25.
                    schema.get("User")?.addField("liked", Boolean::class.javaPrimitiveType)?.addField("likesCount", Int::class.javaPrimitiveType)
                    schema.get("Friend")?.addField("liked", Boolean::class.javaPrimitiveType)?.addField("likesCount", Int::class.javaPrimitiveType)
                }
                4L -> {
                    // The classRoomId field added to User here is removed again in step 8.
                    schema.get("User")?.addField("isPrivate", Boolean::class.javaPrimitiveType)
                        ?.addField("followPending", Boolean::class.javaPrimitiveType)
                        ?.addField("vip", Boolean::class.javaPrimitiveType)
                        ?.addField("mutualChat", Boolean::class.javaPrimitiveType)
                        ?.addField("vipUntil", Long::class.javaPrimitiveType)
                        ?.addField("classRoomId", Int::class.javaPrimitiveType)
                        ?.addField("emailConfirmed", Boolean::class.javaPrimitiveType)

                    // Friend receives only four of the seven fields that User just got; vipUntil,
                    // classRoomId and emailConfirmed stay on User alone.
                    schema.get("Friend")
                        ?.addField("isPrivate", Boolean::class.javaPrimitiveType)
                        ?.addField("followPending", Boolean::class.javaPrimitiveType)
                        ?.addField("vip", Boolean::class.javaPrimitiveType)
                        ?.addField("mutualChat", Boolean::class.javaPrimitiveType)

                    // GifImage is created before GifImageCategory and Message look it up, because
                    // both link to it: the category through a gifs list and the message through a
                    // single gif object.
                    schema.create("GifImage")
                        ?.addField("id", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY)
                        ?.addField("url", String::class.java)
                        ?.addField("width", Int::class.javaPrimitiveType)
                        ?.addField("height", Int::class.javaPrimitiveType)

                    schema.create("GifImageCategory")
                        ?.addField("id", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY)
                        ?.addField("name", String::class.java)
                        ?.addField("language", String::class.java)
                        ?.let { category ->
                            schema.get("GifImage")?.let { category.addRealmListField("gifs", it) }
                        }

                    schema.get("Message")
                        ?.let { message ->
                            schema.get("GifImage")?.let { message.addRealmObjectField("gif", it) }
                        }
                }
                5L -> {
                    // User gains three strings here, while Friend gains only two and does not get
                    // qrCode.
                    schema.get("User")?.addField("coverImage", String::class.java)
                        ?.addField("title", String::class.java)?.addField("qrCode", String::class.java)
                    schema.get("Friend")?.addField("coverImage", String::class.java)?.addField("title", String::class.java)

                    // GroupCategory created here gains rank in step 12.
                    schema.create("GroupCategory")
                        ?.addField("id", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY)
                        ?.addField("name", String::class.java)
                        ?.addField("icon", String::class.java)
                }
                6L -> {
                    schema.get("Message")
                        ?.addField("attachmentReadCount", Int::class.javaPrimitiveType)
                    // Photo is created and then fetched again, so the same schema object backs the
                    // photos lists on both User and Friend. Step 25 removes those lists and the
                    // Photo class.
                    schema.create("Photo")
                        ?.addField("id", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY)
                        ?.addField("main", Boolean::class.javaPrimitiveType)
                        ?.addField("photoUrl", String::class.java)
                        ?.addField("photoThumbnailUrl", String::class.java)
                    schema.get("Photo")?.let { photo ->
                        schema.get("User")?.addRealmListField("photos", photo)
                        schema.get("Friend")?.addRealmListField("photos", photo)
                    }
                }
                7L -> {
                    // The hideLogin field is added to User only and is removed again in step 25.
                    schema.get("User")?.addField("hideLogin", Boolean::class.javaPrimitiveType)
                }
                8L -> {
                    // This drops the classRoomId field that step 4 added to User.
                    schema.get("User")?.removeField("classRoomId")
                    schema.get("ChatRoom")?.addField("background", String::class.java)
                    // RecommendedUser created here is extended in steps 11 and 17 and removed as a
                    // whole in step 21.
                    schema.create("RecommendedUser")
                        ?.addField("id", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY)
                        ?.addField("nickname", String::class.java)
                        ?.addField("grade", Int::class.javaPrimitiveType)
                        ?.addField("schoolType", Int::class.javaPrimitiveType)
                        ?.addField("prefecture", String::class.java)
                        ?.addField("gender", Int::class.javaPrimitiveType)
                        ?.addField("title", String::class.java)
                        ?.addField("following", Boolean::class.javaPrimitiveType)
                        ?.addField("followedBy", Boolean::class.javaPrimitiveType)
                        ?.addField("profileIcon", String::class.java)
                        ?.addField("profileIconThumbnail", String::class.java)
                        ?.addField("isPrivate", Boolean::class.javaPrimitiveType)
                        ?.addField("followPending", Boolean::class.javaPrimitiveType)
                }
                9L -> {
                    schema.get("User")?.addField("reviewsCount", Int::class.javaPrimitiveType)
                    schema.get("Friend")?.addField("reviewsCount", Int::class.javaPrimitiveType)
                    // The renames run after the reviewsCount additions and turn the groupsCount
                    // field from step 2 into groupsUsersCount on both User and Friend.
                    schema.get("User")?.renameField("groupsCount", "groupsUsersCount")
                    schema.get("Friend")?.renameField("groupsCount", "groupsUsersCount")
                }
                10L -> {
                    // ConferenceInfo dates from step 1; step 15 also adds server to it.
                    schema.get("ConferenceInfo")?.addField("callType", String::class.java)
                }
                11L -> {
                    // Each addField here is a separate lookup. A missing User skips only the User
                    // fields, and Friend and RecommendedUser are handled independently.
                    schema.get("User")?.addField("blockingLimit", Int::class.javaPrimitiveType)
                    schema.get("User")?.addField("mobileNumber", String::class.java)
                    schema.get("User")?.addField("mobileVerified", Boolean::class.javaPrimitiveType)
                    schema.get("Friend")?.addField("mobileVerified", Boolean::class.javaPrimitiveType)
                    schema.get("RecommendedUser")?.addField("mobileVerified", Boolean::class.javaPrimitiveType)
                }
                12L -> {
                    // createdAt is a long on both User and Friend, and rank goes to the
                    // GroupCategory class from step 5.
                    schema.get("User")?.addField("createdAt", Long::class.javaPrimitiveType)
                    schema.get("Friend")?.addField("createdAt", Long::class.javaPrimitiveType)
                    schema.get("GroupCategory")?.addField("rank", Int::class.javaPrimitiveType)
                }
                13L -> {
                    schema.get("User")?.renameField("followed_by", "followedBy")
                    schema.get("Friend")?.renameField("followed_by", "followedBy")
                }
                14L -> {
                    schema.get("User")?.addField("unapprovedReviewsCount", Int::class.javaPrimitiveType)
                    schema.create("ChatRoomDraft")
                        ?.addField("id", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY)
                        ?.addField("text", String::class.java)
                }
                15L -> {
                    // Sticker is created first, because StickerPack holds a stickers list of it
                    // and Message holds a single sticker link to it.
                    schema.create("Sticker")
                        ?.addField("id", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY)
                        ?.addField("stickerPackId", Int::class.javaPrimitiveType)
                        ?.addField("width", Int::class.javaPrimitiveType)
                        ?.addField("height", Int::class.javaPrimitiveType)
                        ?.addField("url", String::class.java)
                        ?.addField("extension", String::class.java)

                    schema.create("StickerPack")
                        ?.addField("id", Int::class.javaPrimitiveType, FieldAttribute.PRIMARY_KEY)
                        ?.addField("name", String::class.java)
                        ?.addField("description", String::class.java)
                        ?.addField("cover", String::class.java)
                        ?.let { stickerPack ->
                            schema.get("Sticker")?.let { stickerPack.addRealmListField("stickers", it) }
                        }

                    schema.get("Message")
                        ?.let { message ->
                            schema.get("Sticker")?.let { message.addRealmObjectField("sticker", it) }
                        }

                    schema.get("ConferenceInfo")
                        ?.addField("server", String::class.java)
                }
                16L -> {
                    schema.get("User")?.removeField("banned")
                }
                17L -> {
                    // This vip field on RecommendedUser is dropped together with the whole class
                    // in step 21.
                    schema.get("RecommendedUser")?.addField("vip", Boolean::class.javaPrimitiveType)
                }
                18L -> {
                    schema.get("User")?.addField("lineConnected", Boolean::class.javaPrimitiveType)
                }
                19L -> {
                    schema.get("User")?.addField("coverImageThumbnail", String::class.java)
                }
                20L -> {
                    schema.get("ChatRoom")?.addField("defaultBackground", Int::class.javaPrimitiveType)
                }
                21L -> {
                    // Deleting the class also removes every field that steps 8, 11 and 17 added to
                    // it.
                    schema.remove("RecommendedUser")
                    schema.get("User")?.addField("loginStreakCount", Int::class.javaPrimitiveType)
                    schema.get("Friend")?.addField("loginStreakCount", Int::class.javaPrimitiveType)
                }
                22L -> {
                    // StickerPack here is the class created in step 15.
                    schema.get("StickerPack")?.addField("order", Int::class.javaPrimitiveType)
                }
                23L -> {
                    schema.get("User")?.let {
                        it.addField("uuid", String::class.java)
                        it.addField("birthDate", String::class.java)
                    }
                }
                24L -> {
                    // Unlike the other steps, this one uses !! instead of safe calls. If User or
                    // Friend is missing, a NullPointerException is thrown out of migrate instead
                    // of the step being skipped.
                    schema.get("User")!!.let {
                        it.addField("chatRequiredIdCheck", Boolean::class.javaPrimitiveType)
                        it.addField("idVerified", Boolean::class.javaPrimitiveType)
                    }
                    schema.get("Friend")!!.addField("idVerified", Boolean::class.javaPrimitiveType)
                }
                25L -> {
                    // This removes fields added in steps 2, 3, 6 and 7. Friend never received
                    // hideLogin, so only User drops it.
                    schema.get("User")?.let {
                        it.removeField("age")
                        it.removeField("place")
                        it.removeField("likesCount")
                        it.removeField("liked")
                        it.removeField("photos")
                        it.removeField("hideLogin")
                    }

                    schema.get("Friend")?.let {
                        it.removeField("age")
                        it.removeField("place")
                        it.removeField("likesCount")
                        it.removeField("liked")
                        it.removeField("photos")
                    }

                    schema.get("ChatRoom")?.let {
                        // defaultBackground was added to ChatRoom in step 20.
                        it.removeField("defaultBackground")
                    }

                    schema.get("Message")?.let {
                        it.removeField("isRead")
                    }

                    // Photo is removed only after the photos lists on User and Friend, which
                    // linked to it, have been dropped above.
                    schema.remove("Photo")
                }
                26L -> {
                    // The step from 26 to 27 is the last one reached under schema version 27.
                    schema.get("ChatRoom")?.removeField("lastMessage")
                }
            }
        }
    }
}
