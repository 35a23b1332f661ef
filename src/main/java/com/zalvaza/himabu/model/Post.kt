/*
 * Post holds one post's data: text, type, author, likes and reposts, reply links, up to nine image
 * attachments with thumbnails, videos, a shareable group and a survey. The companion names the
 * known postType strings. Identity rests only on id, so copies that differ in any other field
 * still match in sets, maps and equality checks.
 */
package com.zalvaza.himabu.model

import com.zalvaza.himabu.model.realm.ConferenceInfo
import com.zalvaza.himabu.model.realm.User

/**
 * Some fields are var (id, likesCount, createdAt, liked, conversationId, conferenceCall,
 * attachment_2Thumbnail, isPinned, isFailToSend), so they can change after construction.
 */
data class Post(
        // ツイート毎のユニークなID
        var id: Long = 0,
        // 本文
        val text: String? = null,
        // タイプ
        val postType: String? = null,
        val groupId : Long? = null,
        val fontSize: Int = 0,
        val color: Int = 0,
        // Like数
        var likesCount: Int = 0,
        // 投稿日時
        var createdAt: Long = 0,
        // この投稿に対し自分がLikeしているか
        var liked: Boolean = false,
        // この投稿をLikeしたユーザー
        val likers: List<User>? = null,
        // RT数
        val repostsCount: Int = 0,
        // 自分がこの投稿をRTしているか
        val reposted: Boolean = false,
        // Reported数
        val reportedCount: Int = 0,
        var conversationId: Long? = null,
        val inReplyTo: Long? = null,
        val inReplyToPost: Post? = null,

        val group: Group? = null,
        // この投稿をしたユーザー
        val user: User? = null,
        // この投稿で@メンションされたUser
        val mentions: List<User>? = null,

        var conferenceCall: ConferenceInfo? = null,

        // ツイートに埋め込まれた画像
        val attachment: String? = null,
        val attachmentThumbnail: String? = null,

        val attachment_2: String? = null,
        var attachment_2Thumbnail: String? = null,
        val attachment_3: String? = null,
        val attachment_3Thumbnail: String? = null,
        val attachment_4: String? = null,
        val attachment_4Thumbnail: String? = null,
        val attachment_5: String? = null,
        val attachment_5Thumbnail: String? = null,
        val attachment_6: String? = null,
        val attachment_6Thumbnail: String? = null,
        val attachment_7: String? = null,
        val attachment_7Thumbnail: String? = null,
        val attachment_8: String? = null,
        val attachment_8Thumbnail: String? = null,
        val attachment_9: String? = null,
        val attachment_9Thumbnail: String? = null,

        val shareable: Shareable? = null,
        val survey: Survey? = null,

        // ツイートに埋め込まれた動画(複数可)
        val videos: List<Video> = listOf(),
        var isPinned: Boolean = false,
        var isFailToSend: Boolean = false

) {
    companion object {
        const val TYPE_IMAGE = "image"
        const val TYPE_VIDEO = "video"
        const val TYPE_YOUTUBE = "youtube"
        const val TYPE_CALL = "call"
        const val TYPE_REPOST = "repost"
        const val TYPE_SHARE_GROUP = "shareable_group"
        const val TYPE_SURVEY = "survey"
    }

    // This replaces the generated data-class equals. A non-Post or null returns false, and two
    // Posts match when their ids match, so id 5 with likesCount 1 equals id 5 with likesCount 9.
    override fun equals(other: Any?): Boolean {
        val oldP: Post = this
        val newP: Post = other as? Post ?: return false

        return oldP.id == newP.id
    }

    // The hash keeps only the low 32 bits of id, which matches equals. Ids 1 and 4294967297 share
    // a hash but are still unequal.
    override fun hashCode(): Int {
        return id.toInt()
    }
}
