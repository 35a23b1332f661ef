/*
 * Renders a post item for a group call: its status, call icon, title and subtitle, participant
 * avatars and an overflow count. bindCallInfo picks one of three states (full, active, closed) and
 * applies sizes and texts for the normal or repost layout. It also marks the call icon's tag with
 * "animate" when the call is active. The animation itself is only started or stopped in
 * onAttachedToWindow, based on that tag, so binding must happen before the view is attached for
 * the animation state to match. onDetachedFromWindow stops the loop.
 */
package com.zalvaza.himabu.post.customview

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.shape.SelectorDrawable
import app.ui.shape.SolidShapeDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.realm.ConferenceInfo
import com.zalvaza.himabu.util.ImageLoader
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.getIcon

class PostCallView : FrameLayout {
    /**
     * Fixed order of four avatar slots; its size caps how many participant thumbnails can be
     * shown.
     */
    private val participantIcons: List<ImageView> by lazy {
        listOf(
            findViewById(ViewIds.imageParticipantIcon1),
            findViewById(ViewIds.imageParticipantIcon2),
            findViewById(ViewIds.imageParticipantIcon3),
            findViewById(ViewIds.imageParticipantIcon4)
        )
    }
    /**
     * One animator is shared across attach cycles and retargeted to the call icon each time.
     */
    private val callingAnimation: Animator by lazy {
        AnimatorInflater.loadAnimator(
            context,
            R.animator.post_item_calling
        )
    }

    constructor (context: Context) : super(context)

    init {
        FrameLayout.inflate(context, R.layout.view_post_item_call, this)

        val activeColor = R.color.surface
        val inactiveColor = R.color.border
        val strokeWidth = 1.0f
        val cornerRadius = 8.0f
        // Rounded 8-radius card with a 1-pixel-width stroke, using the surface and border colours
        // for its two states.
        background = SelectorDrawable(
            resources,
            activeColor,
            inactiveColor,
            null,
            null,
            null,
            null,
            strokeWidth,
            cornerRadius
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val imageCallIcon = findViewById<ImageView>(ViewIds.imageCallIcon)

        // Views tagged "animate" keep looping the calling animation
        if (imageCallIcon.tag == "animate") {
            // Listeners are cleared first so that repeated attach cycles do not stack several
            // restart listeners on the shared animator.
            callingAnimation.removeAllListeners()
            // Restarting from onAnimationEnd is what makes the animation loop until it is
            // cancelled.
            callingAnimation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    callingAnimation.start()
                }
            })
            callingAnimation.setTarget(imageCallIcon)
            callingAnimation.start()
        } else {
            // Reset because a cancelled animation may leave the icon rotated or faded partway
            // through.
            imageCallIcon.rotation = 0f
            imageCallIcon.alpha = 1f
            callingAnimation.removeAllListeners()
            callingAnimation.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        // Listeners must go before cancel, because cancel also fires onAnimationEnd, which would
        // otherwise restart the loop.
        callingAnimation.removeAllListeners()
        callingAnimation.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Active video gets a blue background with the video icon, and active voice gets green with
     * the call icon. Inactive gets the ic_3 colour, with the video icon for video and the hang-up
     * icon for voice.
     */
    private fun styleCallIcon(
        imageCallIcon: ImageView,
        isVideo: Boolean,
        active: Boolean
    ) {
        val color: Int
        val icon: Int
        when {
            active && isVideo -> {
                color = R.color.button_bg_blue
                icon = R.drawable.ic_video
            }
            active -> {
                color = R.color.button_bg_green
                icon = R.drawable.ic_call
            }
            else -> {
                color = R.color.ic_3
                icon = if (isVideo) R.drawable.ic_video else R.drawable.ic_call_hang
            }
        }
        imageCallIcon.background = SolidShapeDrawable(resources, color)
        imageCallIcon.setImageDrawable(context.getIcon(icon, R.color.surface))
    }

    fun bindCallInfo(
        callInfo: ConferenceInfo?,
        isRepost: Boolean = false
    ) {
        // Repost items use the smaller dimension. The same size is applied to the call icon, the
        // avatar widths and the overflow text height.
        val iconSize =
            resources.getDimensionPixelSize(if (isRepost) R.dimen.repost_call_icon_size else R.dimen.post_call_icon_size)

        val imageCallIcon = findViewById<ImageView>(ViewIds.imageCallIcon)
        with(imageCallIcon) {
            layoutParams.width = iconSize
            layoutParams.height = iconSize
        }
        participantIcons.forEach {
            it.layoutParams.width = iconSize
        }
        val textMoreParticipantsCount =
            findViewById<TextView>(ViewIds.textMoreParticipantsCount).apply {
                layoutParams.height = iconSize
            }
        textMoreParticipantsCount.textSize = if (isRepost) 10f else 12f
        // Hidden on every bind so a reused view never keeps a previous call's "+N" count.
        textMoreParticipantsCount.visibility = View.GONE

        val textCallTitle = findViewById<TextView>(ViewIds.textCallTitle).apply {
            textSize = if (isRepost) 11f else 13f
            setTextColor(this.color(R.color.text_2))
        }
        val textCallSubtitle = findViewById<TextView>(ViewIds.textCallSubtitle).apply {
            textSize = if (isRepost) 9f else 11f
            setTextColor(this.color(R.color.text_2))
        }
        // A null callInfo counts as voice, so the closed branch then shows the voice texts.
        val isVideo = callInfo?.callType == "vdo"
        // Video calls hold fewer participants than voice calls
        val maxCount = if (isVideo) 6 else 12
        participantIcons.forEach {
            it.visibility = View.GONE
        }

        fun setCall(title: String, description: String) {
            with(textCallTitle) {
                text = title
            }
            with(textCallSubtitle) {
                text = description
            }
        }

        // Cleared so that only the active branch leaves the tag set for onAttachedToWindow to
        // animate.
        imageCallIcon.tag = null
        when {
            callInfo != null && callInfo.conferenceCallUsersCount >= maxCount -> {
                styleCallIcon(imageCallIcon, isVideo, true)
                // This branch styles the icon as active, but fades it to half opacity and does not
                // animate it.
                imageCallIcon.alpha = 0.5f

                val titleRes =
                    if (isVideo) R.string.call_post_title_full_video else R.string.call_post_title_full
                setCall(
                    context.getString(titleRes),
                    context.getString(R.string.call_post_description_full)
                )
            }
            callInfo != null && callInfo.active -> {
                styleCallIcon(imageCallIcon, isVideo, true)

                imageCallIcon.tag = "animate"
                findViewById<TextView>(ViewIds.textCallTitle).setTextColor(this.color(R.color.text_1))
                findViewById<TextView>(ViewIds.textCallSubtitle).setTextColor(
                    this.color(R.color.text_blue
                    )
                )

                val titleRes =
                    if (isVideo) R.string.call_post_title_welcome_video else R.string.call_post_title_welcome
                setCall(
                    context.getString(titleRes),
                    context.getString(R.string.call_post_amount_joining, callInfo.conferenceCallUsers.size)
                )
            }
            else -> {
                styleCallIcon(imageCallIcon, isVideo, false)

                val titleRes =
                    if (isVideo) R.string.call_post_title_close_video else R.string.call_post_title_close
                val descriptionRes =
                    if (isVideo) R.string.call_post_description_close_video else R.string.call_post_description_close
                setCall(
                    context.getString(titleRes),
                    context.getString(descriptionRes)
                )
            }
        }

        // Avatars are only shown for active calls, including a full call that is still active. A
        // closed call keeps all slots hidden.
        callInfo?.apply {
            if (active) {
                if (conferenceCallUsers.isNotEmpty()) {
                    // Only the first four thumbnails are loaded. For example, 7 users fill all
                    // four slots and the text shows "+3".
                    conferenceCallUsers.map { it.profileIconThumbnail }
                        .take(participantIcons.size)
                        .withIndex()
                        .forEach {
                            participantIcons[it.index].run {
                                visibility = View.VISIBLE
                                ImageLoader.loadUserAvatar(this, it.value)
                            }
                        }
                    if (conferenceCallUsers.size > participantIcons.size) {
                        textMoreParticipantsCount.run {
                            visibility = View.VISIBLE
                            text = "+${conferenceCallUsers.size - participantIcons.size}"
                        }
                    }
                }
            }
        }
    }
}
