/*
 * Shows the post that a feed item reposts inside a bordered card, or an empty disabled card when
 * that post or its author is missing. bindRepost is the entry point. It toggles the two cards and
 * fills the avatar, name, relative time, status, reply header and styled body. Then it clears the
 * attachment container and adds views chosen by postType. Video and YouTube views come from
 * holders the caller owns, so their containers are moved into this layout. Visibility of the body,
 * the reported notice and the attachment container is settled last, after the YouTube step may
 * have rewritten the body text.
 */
package com.zalvaza.himabu.post.customview

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.device.DateHelper
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameWithBadge
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.post.viewholder.PostVideoHolder
import com.zalvaza.himabu.post.viewholder.PostYoutubeHolder
import com.zalvaza.himabu.util.ImageLoader
import com.zalvaza.himabu.youtube.YoutubeRepository
import jp.bralevio.android.utils.view.dpToPx
import kotlinx.android.synthetic.main.view_post_item_repost.view.*
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class PostItemRepostView : LinearLayout, KoinComponent {

    /**
     * Injected lazily through Koin. prefs is passed to PostComposer for text styling, and youtube
     * finds and strips links for YouTube reposts.
     */
    private val prefs: AppPreferences by inject()
    private val youtube: YoutubeRepository by inject()

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    init {
        // Inflates into this view; the synthetic view references below resolve only after this
        // call.
        View.inflate(context, R.layout.view_post_item_repost, this)

        viewRepostContent.background = SelectorDrawable(
                defaultColor = R.color.surface,
                borderColor = R.color.border,
                borderStrokeWidth = 1f,
                cornerRadius = 8f,
                resources = resources)

        viewRepostEmpty.background = SelectorDrawable(
                defaultColor = R.color.surface,
                borderColor = R.color.border,
                borderStrokeWidth = 1f,
                cornerRadius = 8f,
                resources = resources)

        // Shares the card look but is disabled, so it takes no clicks.
        viewRepostEmpty.isEnabled = false

        clipChildren = false
        clipToPadding = false
    }

    /**
     * Colors the whole status line with the color for the reposted author's school type; the
     * viewer is only passed through to buildStatusText.
     */
    private fun bindUserStatus(user: User?, profileUser: User) {
        val status = buildStatusText(resources, user, profileUser.schoolType(), profileUser.schoolGrade(), profileUser.prefecture)
        val text = SpannableString(status)
        val color = getColor(profileUser.schoolType(), context)
        text.setSpan(ForegroundColorSpan(color), 0, status.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textRepostStatus.text = text
    }

    /**
     * Binds one repost, with user being the viewer, whose id is compared with the author's for
     * surveys. The view can be bound again when recycled, because the attachment container is
     * cleared on each call.
     */
    fun bindRepost(navigator: Navigator, repostVideoHolder: PostVideoHolder, repostYoutubeHolder: PostYoutubeHolder, user: User?, post: Post?, isPostReported: Boolean) {
        // A post without an author counts as missing, like a null post: a non-null post with a
        // null user shows the empty card and returns.
        val hasPost = post?.user != null
        viewRepostContent.visible(hasPost)
        viewRepostEmpty.visible(!hasPost)

        if (post == null || post.user == null) return

        // The reported-notice background is rebuilt on every bind.
        textRepostReported.background = SelectorDrawable(
            defaultColor = R.color.button_bg_light_grey,
            borderColor = R.color.border,
            borderStrokeWidth = 1f,
            cornerRadius = 8f,
            resources = resources)

        ImageLoader.loadUserAvatar(imageRepostProfileIcon, post.user)
        textRepostName.text = post.user.nameWithBadge(context)
        textRepostTime.text = DateHelper.getRelativeTimeFromSeconds(post.createdAt)

        bindUserStatus(user, post.user)
        setupReplyView(post)
        PostComposer.applyStyle(textRepostText, post, grid = true, prefs = prefs)

        // Cleared first so views from an earlier bind of a recycled view don't pile up.
        viewRepostItemContent.removeAllViews()
        // A reported post gets no attachment views; a postType not listed here adds none either.
        if (isPostReported) {
            // noop
        } else when (post.postType) {
            "image" -> addAttachmentViews(navigator, post, user)
            "survey" -> addAttachmentViews(navigator, post, user)
            "video" -> addVideoView(repostVideoHolder, post)
            "youtube" -> addYoutubeView(repostYoutubeHolder, post)
            "call" -> setupCallView(post)
        }

        textRepostReported.visible(isPostReported)
        // Checked after addYoutubeView, which may strip the link and leave blank text, so the body
        // then hides.
        textRepostText.visible(!isPostReported && textRepostText.text.isNotBlank())
        // Hidden when nothing was added, for example a call post with no conferenceCall or a
        // YouTube post with no link found.
        viewRepostItemContent.visible(viewRepostItemContent.childCount != 0)
    }

    /**
     * リプライ先を表示
     */
    private fun setupReplyView(post: Post) {
        // Shown only when the replied-to post has an author; the check below reads that visibility
        // back.
        textRepostReply.visible(post.inReplyToPost?.user != null)
        if (textRepostReply.visible) {
            var replyToText = "Re: " + post.inReplyToPost!!.user!!.nickname
            val mentionedUsers = post.mentions
            // Mentions after the first become a count suffix: three mentions format the string
            // with 2.
            if (mentionedUsers != null && mentionedUsers.size > 1) {
                replyToText += context.getString(R.string.common_with_other_amount_people, mentionedUsers.size - 1)
            }
            textRepostReply.text = replyToText
        }
    }

    private fun setupCallView(post: Post) {
        if (post.conferenceCall != null) {
            val conferenceCall = post.conferenceCall!!
            val view = PostCallView(context)
            viewRepostItemContent.addView(view)
            view.bindCallInfo(conferenceCall, true)
        }
    }

    private fun addAttachmentViews(navigator: Navigator, post: Post, user: User?) {
        // Image and survey posts share this path; a thumbnail and a survey can both appear, media
        // first.
        if (post.attachmentThumbnail != null) {
            val view = PostMediaLayout(context)
            viewRepostItemContent.addView(view)
            view.bind(navigator, post, true)
        }

        if (post.survey != null) {
            // Treat the survey as voted when it belongs to the current user
            if (post.user?.id == user?.id) {
                // Sets voted on the survey object itself, so the flag stays on the Post after this
                // view is gone.
                post.survey!!.voted = true
            }

            val view = PostSurveyView(context)

            if (post.attachmentThumbnail != null) {
                // 8 dp of top padding separates the survey from the media above it.
                view.setPadding(0, resources.dpToPx(8f), 0, 0)
            }

            viewRepostItemContent.addView(view)
            view.bindSurvey(post.survey)
        }
    }

    private fun addVideoView(holder: PostVideoHolder, post: Post) {
        // Attaches the holder's own container; Android rejects a child that still has another
        // parent, so the container must be free here.
        viewRepostItemContent.addView(holder.container)
        holder.bind(post)
    }

    private fun addYoutubeView(holder: PostYoutubeHolder, post: Post) {
        // With no short link in the text, no view is added and the styled text stays as it is.
        val youtubeUrl = youtube.findLastShortUrl(post.text) ?: return

        // Drops the link with its preceding newline, so "hi\n" plus the link becomes "hi". The
        // result then goes through extractTextUrl and stripLinkTag before replacing the body.
        val text = textRepostText.text.toString().replace("\n" + youtubeUrl, "")
        val pureUrl = youtube.extractTextUrl(text)
        val stripText = youtube.stripLinkTag(text, pureUrl)
        textRepostText.text = stripText

        viewRepostItemContent.addView(holder.container)
        holder.bind(post)
    }
}
