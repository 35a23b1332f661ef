/*
 * Renders one conference-call post as a page: the poster's profile, the post text, the call type
 * and member count, and rows of member avatars. onViewCreated wires the background, join and menu
 * buttons once. The join and menu handlers read the bound item at tap time, so they act on
 * whichever post was bound last. bindItem casts to Post and runs four binders, each writing its
 * own set of views. App preferences can flatten the text size and colour, and any avatar tap
 * reports its user through onProfileClick.
 */
package com.zalvaza.himabu.conferencecallsdialog

import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.shape.SelectorDrawable
import app.ui.shape.SolidShapeDrawable
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameWithBadge
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.util.ImageLoader
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.ItemHolder

/**
 * The owner supplies all callbacks; the holder only decides when each one fires.
 */
class ConferenceCallItemHolder(
        private val account: SessionManager,
        private val prefs: AppPreferences,
        private val onBackgroundClick: () -> Unit,
        private val onProfileClick: (User) -> Unit,
        private val onJoinClick: (Post) -> Unit,
        private val onPopupClick: (Post) -> Unit
) : ItemHolder<Any?>(R.layout.item_conference_call) {

    override fun onViewCreated() {
        containerView.findViewById<FrameLayout>(ViewIds.layoutBackground).run {
            // Background taps don't depend on the bound item, so the callback is attached as is.
            this.onClick(onBackgroundClick)
        }
        containerView.findViewById<TextView>(ViewIds.buttonJoin).run {
            bindItemClick(this, onJoinClick)
        }
        containerView.findViewById<ImageView>(ViewIds.buttonMenu).run {
            bindItemClick(this, onPopupClick)
        }
    }

    /** Runs [action] with the bound post when [view] is tapped; before the first bind a tap does nothing. */
    private fun bindItemClick(view: View, action: (Post) -> Unit) {
        view.onClick { (getItem() as? Post)?.let(action) }
    }

    /** Binds the avatars of the call members of [post] */
    private fun bindMembers(post: Post) {
        // The second row starts hidden and both rows are emptied, so a rebind never adds avatars
        // on top of the previous post's.
        containerView.findViewById<LinearLayout>(ViewIds.layoutMember2).setVisibility(View.GONE)
        containerView.findViewById<LinearLayout>(ViewIds.layoutMember1).removeAllViews()
        containerView.findViewById<LinearLayout>(ViewIds.layoutMember2).removeAllViews()
        post.conferenceCall?.let { subPost ->
            val size = context.dpToPx(30f)
            // With no user list the method stops here, leaving both rows empty and the second row
            // hidden.
            val conferenceCallUsers = subPost.conferenceCallUsers ?: return
            val avatarLayoutParams = LinearLayout.LayoutParams(size, size)
            // One params object is shared by every avatar: a 30dp square with 3dp on each side.
            avatarLayoutParams.setMargins(context.dpToPx(3f),0, context.dpToPx(3f),0)
            conferenceCallUsers.forEachIndexed { index, user ->
                val iconUser = ImageView(context)
                loadAvatar(iconUser, user)
                iconUser.layoutParams = avatarLayoutParams
                // The first six avatars go in row one and the rest in row two. For example, 8
                // users put 6 above and 2 below, which reveals the second row.
                if (index < 6) {
                    containerView.findViewById<LinearLayout>(ViewIds.layoutMember1).addView(iconUser)
                } else {
                    containerView.findViewById<LinearLayout>(ViewIds.layoutMember2).setVisibility(View.VISIBLE)
                    containerView.findViewById<LinearLayout>(ViewIds.layoutMember2).addView(iconUser)
                }
            }
        }
    }

    /** Binds the text of [post] */
    private fun bindPostText(post: Post) {
        // Flat font size pins the step to 0, giving 13sp. Otherwise each fontSize step adds 2sp,
        // so a step of 2 gives 17sp.
        val appFontSize = if(prefs.flatFontSizeEnabled) 0 else post.fontSize
        containerView.findViewById<TextView>(ViewIds.textPost).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f + appFontSize * 2)
            // Flat colour forces black; otherwise the post's colour is mapped through
            // PostComposer.
            val color = if(prefs.flatFontColorEnabled) R.color.black else PostComposer.colorFor(post.color)
            setTextColor(context.color(color))
            // Null or empty post text falls back to the welcome string.
            text = if(post.text.isNullOrEmpty()) context.getString(R.string.call_info_welcome) else post.text
        }
    }

    /** Binds the profile of the user who posted [post] */
    private fun bindUserInfo(post: Post) {
        // Without a poster none of the profile views are written, so they keep what the previous
        // bind set.
        post.user?.let { user ->
            val isMe = user.id == account.currentUser?.id
            // The menu is hidden on the user's own posts. INVISIBLE keeps its space in the layout.
            containerView.findViewById<ImageView>(ViewIds.buttonMenu).setVisibility(if (isMe) View.INVISIBLE else View.VISIBLE)
            containerView.findViewById<ImageView>(ViewIds.imageProfileIcon).run {
                loadAvatar(this, user)
            }
            containerView.findViewById<TextView>(ViewIds.textNickname).run {
                text = nameWithBadge(user, this@ConferenceCallItemHolder.context)
            }
            containerView.findViewById<TextView>(ViewIds.textStatus).run {
                text = buildStatusText(this@ConferenceCallItemHolder.resources, account.currentUser, user.schoolType(), user.schoolGrade(), user.prefecture)
            }
            // The status colour follows the poster's school type.
            containerView.findViewById<TextView>(ViewIds.textStatus).run {
                setTextColor(user.schoolType().getColor(this@ConferenceCallItemHolder.context))
            }
        }
    }

    /** Binds call info with [post] */
    private fun bindCallInfo(post: Post) {
        post.conferenceCall?.run {
            // Only the exact string "vdo" counts as video; any other callType is drawn as a voice
            // call.
            val isVideo = callType == "vdo"
            val iconRes = if (isVideo) R.drawable.ic_video else R.drawable.ic_call
            val colorRes = if (isVideo) R.color.button_bg_blue else R.color.button_bg_green
            val blurColorRes = if (isVideo) R.color.text_blue else R.color.text_green
            val numberOfUsers = conferenceCallUsers.size
            // Capacity is 6 for video and 12 for voice. For example, 6 members in a video call
            // shows the full label and disables join.
            val isFull = numberOfUsers >= if (isVideo) 6 else 12
            val joinText = context.getString(if(isFull) R.string.call_info_full else R.string.call_info_join)
            containerView.findViewById<ImageView>(ViewIds.imageCallIcon).apply {
                setImageDrawable(context.getIcon(iconRes, R.color.ic_1_on_dark))
                background = SolidShapeDrawable(resources, colorRes, R.color.white)
            }
            containerView.findViewById<TextView>(ViewIds.textMember).apply {
                setTextColor(context.color(blurColorRes))
                text = context.getString(R.string.call_info_joining_amount, numberOfUsers)
            }
            containerView.findViewById<TextView>(ViewIds.buttonJoin).apply {
                background = SelectorDrawable(resources, colorRes)
                text = joinText
                isEnabled = !isFull
            }
        }
    }

    /**
     * Only Post items match this holder.
     */
    override fun isItemOf(item: Any?) = item is Post

    override fun bindItem(item: Any?) {
       // Throws ClassCastException for a non-Post item; isItemOf is what admits only posts.
       bindPost(item as Post)
    }

    /** Binds post */
    protected open fun bindPost(item: Post) {
        // The binders write separate views, so their order doesn't change the result.
        bindUserInfo(item)
        bindPostText(item)
        bindCallInfo(item)
        bindMembers(item)
    }

    /** Loads avatar image of the given [user] into the [imageView] */
    private fun loadAvatar(imageView: ImageView, user: User) {
        ImageLoader.loadUserAvatar(imageView, user)
        // Every avatar, including those in the member rows, opens that user's profile when tapped.
        imageView.onClick { onProfileClick(user) }
    }

    companion object {
    }
}
