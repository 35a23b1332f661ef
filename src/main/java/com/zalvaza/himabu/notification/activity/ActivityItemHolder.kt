/*
 * Binds one Activity into a notification row: a relative time, a type-specific icon on a
 * status-coloured background, a bold-styled message and a row of avatar thumbnails. The activity's
 * type string drives three separate whens, for icon, background and message. A new type must be
 * added to each of them, or it falls back to the blue group icon, the surface background and an
 * empty message. The follower or liker list feeds the avatar row and also gives the count that
 * picks singular or plural wording. The holder accepts only Activity items and casts to Activity
 * in bindItem.
 */
package com.zalvaza.himabu.notification.activity

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.ui.shape.SolidShapeDrawable
import app.util.text.applySpans
import app.device.DateHelper
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.Activity
import com.zalvaza.himabu.util.loadUserAvatar
import com.zalvaza.himabu.util.resetImage
import jp.bralevio.android.utils.view.ItemHolder
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.lazyNone

class ActivityItemHolder(
    private val onItemClick: (Activity) -> Unit
) : ItemHolder<Any>(R.layout.item_activity) {

    /**
     * Runs findViewById on every access instead of caching the view, so it always reads from the
     * current containerView.
     */
    private val profileIcon: ImageView get() = containerView.findViewById(ViewIds.imageProfileIcon)
    /**
     * Built once, on first use, by ImageViewsProvider. Its size caps how many avatars a row can
     * show, because users past that index in userList are never drawn.
     */
    private val userImages: List<ImageView> by lazyNone(ImageViewsProvider(this))

    /**
     * The avatar-based types (repost, reply, profile_screenshot) load the acting user's picture.
     * Every other type sets a fixed tinted drawable, and unknown types get the blue group icon.
     */
    private fun setTypeIcon(item: Activity) {
        when (item.type) {
            "like" -> setIconDrawable(R.drawable.ic_heart, R.color.ic_red)
            "repost" -> profileIcon.loadUserAvatar(item.user)
            "follow" -> setIconDrawable(R.drawable.ic_user_star, R.color.ic_orange)
            "reply" -> profileIcon.loadUserAvatar(item.user)
            "review_pending" -> setIconDrawable(R.drawable.ic_mail, R.color.ic_light_green)
            "id_check_success" -> setIconDrawable(R.drawable.ic_id_card_check, R.color.ic_1_on_dark)
            "id_check_checking" -> setIconDrawable(R.drawable.ic_id_card_check, R.color.ic_1_on_dark)
            "id_check_failed" -> setIconDrawable(R.drawable.ic_id_card_check, R.color.ic_1_on_dark)
            "profile_screenshot" -> profileIcon.loadUserAvatar(item.user)
            "popular_post" -> setIconDrawable(R.drawable.ic_star, R.color.ic_yellow)
            "follow_request" -> setIconDrawable(R.drawable.ic_user_star, R.color.ic_orange)
            "follow_accepted" -> setIconDrawable(R.drawable.ic_user_star, R.color.ic_orange)
            "today_news" -> setIconDrawable(R.drawable.ic_megaphone2, R.color.ic_dark_purple)
            "conference_call_invite" -> {
                // The call counts as video only when the nested call type equals "vdo". A missing
                // post or conference call makes the comparison false, so it falls to the audio
                // icon.
                val isVdoCall = item.fromPost?.conferenceCall?.callType == "vdo"
                if (isVdoCall) {
                    setIconDrawable(R.drawable.ic_video, R.color.ic_blue)
                } else {
                    setIconDrawable(R.drawable.ic_call, R.color.ic_green)
                }
            }
            else -> setIconDrawable(R.drawable.ic_group, R.color.ic_blue)
        }
    }

    /**
     * Only the three ID-check states get a status fill. Every other type shares the surface and
     * divider colours.
     */
    private fun getBackgroundDrawable(item: Activity): Drawable {
        return when (item.type) {
            "id_check_success" -> SolidShapeDrawable(resources, R.color.id_card_check_bg_status_success)
            "id_check_checking" -> SolidShapeDrawable(resources, R.color.id_card_check_bg_status_checking)
            "id_check_failed"   -> SolidShapeDrawable(resources, R.color.id_card_check_bg_status_failed_red)
            else                -> SolidShapeDrawable(resources, R.color.surface, R.color.divider)
        }
    }

    /**
     * Fills every view of the row from one Activity each time it is bound. Each view is therefore
     * set or reset on every path rather than only when it is relevant.
     */
    protected fun bindActivity(item: Activity) {
        // createdAt is handed to the helper as seconds.
        containerView.findViewById<TextView>(ViewIds.time).text = DateHelper.getRelativeTimeFromSeconds(item.createdAt)

        // Clearing the image first removes whatever the previous bound item showed before
        // setTypeIcon draws the new one. The background is set here because setTypeIcon only
        // changes the image.
        profileIcon.resetImage()
        profileIcon.background = getBackgroundDrawable(item)
        setTypeIcon(item)

        // Only follow and like carry a user list. A like whose toPost is null, and every other
        // type, becomes an empty list through orEmpty.
        val userList = when (item.type) {
            "follow" -> item.followers
            "like" -> item.toPost?.likers
            else -> null
        }.orEmpty()

        // today_news counts fromPostIds instead of users, and a null list becomes 0. For example,
        // three post ids give size 3 and moreUsers 2, while its empty userList shows no avatars.
        val size = when (item.type) {
            "today_news" -> item.fromPostIds?.size
            else         -> userList.size
        } ?: 0

        containerView.findViewById<TextView>(ViewIds.message).text = buildMessage(item, size)

        // Every avatar slot is visited. Slot i shows user i if one exists and is hidden otherwise,
        // so a row that earlier showed a longer list drops its extra avatars. With two followers
        // and four slots, slots 0 and 1 are visible and slots 2 and 3 are GONE.
        userImages.forEachIndexed { i, view ->
            val user = userList.getOrNull(i)

            view.loadUserAvatar(user)
            view.visibility = if (user != null) View.VISIBLE else View.GONE
        }

        // Rows hold Activity items only, so the click passes the bound activity on.
        containerView.onItemClick { (it as? Activity)?.let(onItemClick) }
    }

    /**
     * getIcon applies the colour to the drawable, which then replaces the image profileIcon
     * currently shows.
     */
    private fun setIconDrawable(@DrawableRes icon: Int, @ColorRes color: Int) {
        profileIcon.setImageDrawable(context.getIcon(icon, color))
    }

    /**
     * A usersSize of 1 or less picks the singular string with just the first user's name. Larger
     * counts pass the rest as moreUsers: 4 likers give the plural string with moreUsers 3, and a
     * count of 0 still takes the singular path. A null user turns into an empty name.
     */
    private fun buildMessage(item: Activity, usersSize: Int): CharSequence {
        val isOneUser = usersSize <= 1
        val moreUsers = usersSize - 1
        // hasGroup tests the group itself, not its topic. A group without a topic therefore still
        // picks the group wording, while groupName stays null.
        val hasGroup = item.group != null
        val groupName = item.group?.topic
        val userName = item.user?.nickname ?: ""

        val text = when (item.type) {
            "like" -> when {
                isOneUser -> context.getString(R.string.activity_likepost, userName)
                else      -> context.getString(R.string.activity_likeposts, userName, moreUsers)
            }
            "follow" -> when {
                isOneUser -> context.getString(R.string.activity_follow, userName)
                else      -> context.getString(R.string.activity_follows, userName, moreUsers)
            }
            "review_pending" -> when {
                isOneUser -> context.getString(R.string.activity_review, userName)
                else      -> context.getString(R.string.activity_reviews, userName, moreUsers)
            }
            "reply" -> when {
                hasGroup  -> context.getString(R.string.activity_group_reply, userName)
                else      -> context.getString(R.string.activity_reply, userName)
            }
            "id_check_success" -> context.getString(R.string.activity_id_card_check_success)
            "id_check_checking" -> context.getString(R.string.activity_id_card_check_checking)
            "id_check_failed" -> context.getString(R.string.activity_id_card_check_failed)
            "repost" -> when {
                hasGroup  -> context.getString(R.string.activity_group_repost, userName)
                else      -> context.getString(R.string.activity_repost, userName)
            }
            "profile_screenshot" -> context.getString(R.string.activity_screenshot, userName)
            "popular_post" -> context.getString(
                    R.string.activity_popular_post,
                    userName
            )
            "follow_request" -> when {
                isOneUser -> context.getString(R.string.activity_follow_request, userName)
                else      -> context.getString(R.string.activity_follow_requests, userName, moreUsers)
            }
            "follow_accepted" -> context.getString(R.string.activity_follow_accept, userName)
            "group_request" -> context.getString(R.string.activity_group_request, groupName)
            "group_accepted" -> context.getString(R.string.activity_group_accepted, groupName)
            "group_invite" -> context.getString(R.string.activity_group_invited, userName, groupName)
            "group_promote" -> context.getString(R.string.activity_group_promote, userName, groupName)
            "group_ownership" -> context.getString(R.string.activity_group_ownership, groupName)
            "conference_call_invite" -> {
                // This uses the same "vdo" test as setTypeIcon, so the icon and the message always
                // agree on video versus audio.
                val isVdoCall = item.fromPost?.conferenceCall?.callType == "vdo"
                if (isVdoCall) {
                    context.getString(R.string.activity_video_call_invite, userName)
                } else {
                    context.getString(R.string.activity_call_invite, userName)
                }
            }
            "today_news" -> when {
                // today_news reuses the popular-post strings, but its count comes from fromPostIds
                // instead of a user list.
                isOneUser -> context.getString(R.string.activity_popular_post, userName)
                else      -> context.getString(R.string.activity_popular_posts, userName, moreUsers)
            }
            else -> ""
        }
        // Every result, including the empty string for unknown types, goes through applySpans with
        // a single bold StyleSpan.
        return text.applySpans(listOf(StyleSpan(Typeface.BOLD)))
    }

    /**
     * Accepts only Activity, which is what lets bindItem cast without checking.
     */
    override fun isItemOf(item: Any?): Boolean {
        return item is Activity
    }

    /**
     * The unchecked cast throws if this is called with anything that isItemOf rejects.
     */
    override fun bindItem(item: Any) {
        bindActivity(item as Activity)
    }
}
