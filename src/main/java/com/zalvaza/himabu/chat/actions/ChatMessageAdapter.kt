/*
 * Renders a chat room's messages in a RecyclerView, picking one of three row layouts per message:
 * the current user's messages on the right, other members' on the left, and screenshot warnings as
 * a centred log line. onBindViewHolder reads each message together with the one after it in the
 * list, which decides whether the date header, bubble tail, avatar and name show. Image and call
 * messages share a media box whose icon gets the tag "animate" when it invites a tap.
 * onViewAttachedToWindow starts a looping shake on that tag, and onViewRecycled stops it and
 * clears the tag. User actions go out through ChatCallbacks.
 */
package com.zalvaza.himabu.chat.actions

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.device.TimeUtil
import app.ui.shape.ScaledDrawable
import app.ui.shape.TriangleDrawable
import app.util.EmojiUtil

import com.jakewharton.rxbinding3.view.longClicks
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.chat.ChatImageCache
import com.zalvaza.himabu.chat.sticker.StickerView
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.model.realm.Friend
import com.zalvaza.himabu.model.realm.Message
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.adapter.ViewTypeAdapter
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.loadRoundImageFromFile
import com.zalvaza.himabu.util.loadUserAvatar
import com.zalvaza.himabu.util.resetImage

import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.screenSize

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The room is a var so callers can swap it; later binds then read its members, group flag and
 * background from the new room.
 */
class ChatMessageAdapter(context: Context, private val prefs: AppPreferences, private val user: User,
                         var room: ChatRoom, internal val callbacks: ChatCallbacks) : ViewTypeAdapter() {

    /**
     * The list the adapter reads directly for count, view type and binding; callers change it and
     * then need the usual RecyclerView notify calls before rows reflect the change.
     */
    val messages = mutableListOf<Message>()

    // resources
    private var dateFormat =
            SimpleDateFormat("kk:mm", Locale.getDefault())

    private val newImageOpenedRes = R.drawable.img_new_image_opened
    private val newImageRes = R.drawable.img_new_image
    private val newImageDoneRes = R.drawable.img_new_image_done
    /**
     * Both call icons are built once in the constructor and shared by every row; each is wrapped
     * in ScaledDrawable with factor 2f. Green marks a joinable call and grey a finished one.
     */
    private val callIconGreen =
            ScaledDrawable(context.getIcon(R.drawable.ic_call, R.color.ic_green), 2f)
    private val callIconGrey =
            ScaledDrawable(context.getIcon(R.drawable.ic_call, R.color.ic_dark_blue_grey), 2f)
    private val refreshIcon =
            context.getIcon(R.drawable.ic_chat_refresh, R.color.ic_blue_grey)

    /**
     * Normal colours mark media that can still be tapped; "done" colours mark opened images and
     * finished or failed calls.
     */
    private val mediaBgNormal = context.color(R.color.chat_media_bg_normal)
    private val mediaBgDone = context.color(R.color.chat_media_bg_done)
    private val mediaTextNormal = context.color(R.color.chat_media_text_normal)
    private val mediaTextDone = context.color(R.color.chat_media_text_done)

    private fun getMessage(position: Int): Message {
        return messages[position]
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Only "screenshot_warning" gets the log row, whoever sent it. Every other type, including
     * unknown ones, goes left or right by comparing the sender id with the current user's id.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        return if (message.messageType == "screenshot_warning") {
            ITEM_VIEW_TYPE_LOG
        } else if (message.userId == user.id) {
            // User
            ITEM_VIEW_TYPE_RIGHT
        } else {
            // other member
            ITEM_VIEW_TYPE_LEFT
        }
    }

    /**
     * CheckResult is suppressed because the long-click subscription below is not kept.
     */
    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        val message = getMessage(position)
        // The following list item drives grouping: tail, avatar and date header all depend on
        // whether it exists, has the same sender, or falls on another day.
        val nextMessage = if (position + 1 < itemCount) {
            getMessage(position + 1)
        } else {
            null
        }
        val friend = findFriend(message.userId)
        // LogViewHolder is a MessageViewHolder but never assigns the shared lateinit views, so it
        // must return below before any of them are touched; reading one would throw
        // UninitializedPropertyAccessException.
        if (holder !is MessageViewHolder) {
            // should not happen
            return
        }
        if (holder is LogViewHolder) {
            // With no room background the text is dark (black54); with a background image it is
            // white so it stays readable.
            holder.logView.setTextColor(context.color(if (room.background == null) R.color.black54 else R.color.white))
            // The not-supported text is only a fallback, because getItemViewType sends only
            // screenshot warnings to this holder.
            holder.logView.text = when (message.messageType) {
                "screenshot_warning" ->
                    if (message.userId == user.id) {
                        context.getString(R.string.chat_message_screenshot_self)
                    } else {
                        context.getString(R.string.chat_message_screenshot)
                    }
                else -> context.getString(R.string.chat_message_not_support)
            }
            return
        }

        val bindHolder = holder as MessageViewHolder
        // Only plain text bubbles get the triangle tail, and only on the last of a run of messages
        // from the same sender. A sticker that ends a run shows no tail. INVISIBLE keeps the
        // tail's space so bubbles stay aligned.
        val isTailMessage = (nextMessage == null
                || nextMessage.userId != message.userId)
                && message.messageType == "text"
        bindHolder.triangleView.visibility = if (isTailMessage) View.VISIBLE else View.INVISIBLE

        // date
        val createdDate = Date(1000 * message.createdAt)
        // The header shows when the next item falls on another calendar day, or on the same day
        // number in a different year, or when there is no next item. For example, 23:50 on day 40
        // followed by 00:10 on day 41 shows the header on the 23:50 message.
        val displayDate = if (nextMessage != null) {
            val messageCalendar = Calendar.getInstance()
            messageCalendar.timeInMillis = 1000 * message.createdAt
            val currentDay = messageCalendar[Calendar.DAY_OF_YEAR]
            val currentYear = messageCalendar[Calendar.YEAR]
            messageCalendar.timeInMillis = 1000 * nextMessage.createdAt
            val nextDay = messageCalendar[Calendar.DAY_OF_YEAR]
            val nextYear = messageCalendar[Calendar.YEAR]
            // Both day-of-year and year are compared so the same date a year apart still counts as
            // a new day.
            currentDay != nextDay || currentYear != nextYear
        } else {
            true
        }
        bindHolder.dateLayout.visibility = if (displayDate) View.VISIBLE else View.GONE
        if (displayDate) {
            // Builds the header by joining the numeric date and the weekday name, both formatted
            // for the device locale, with " - " between them.
            val dateString: String = DateUtils.formatDateTime(
                    context, 1000 * message.createdAt,
                    DateUtils.FORMAT_NUMERIC_DATE) + " - " +
                    DateUtils.formatDateTime(
                        context, 1000 * message.createdAt,
                        DateUtils.FORMAT_SHOW_WEEKDAY)
            bindHolder.dateView.text = dateString
        }

        // time
        val timeString = dateFormat.format(createdDate)
        bindHolder.timeView.text = timeString
        // Same background rule as the log row: secondary text colour without a room background,
        // white with one.
        bindHolder.timeView.setTextColor(context.color(if (room.background == null) R.color.text_2 else R.color.white))

        // gif
        if (message.messageType == "gif") {
            bindHolder.imageGif.visibility = View.VISIBLE
            val gifImage = message.gif
            if (gifImage != null) {
                // Half the screen width is passed to calculateSize as the limit, and the returned
                // x and y become the view's width and height in pixels.
                val sizeLimit = context.screenSize.x / 2
                val gifImageSize = gifImage.calculateSize(sizeLimit)
                val params = bindHolder.imageGif.layoutParams
                params.width = gifImageSize.x
                params.height = gifImageSize.y
                bindHolder.imageGif.layoutParams = params
                bindHolder.imageGif.loadImageFromUrl(gifImage.url)
            } else {
                // With no gif data the view still shows, as a fixed 50dp square, so the row keeps
                // a stable size.
                val params = bindHolder.imageGif.layoutParams
                params.width = context.dpToPx(50.0f)
                params.height = context.dpToPx(50.0f)
                bindHolder.imageGif.layoutParams = params
            }
        } else {
            bindHolder.imageGif.visibility = View.GONE
        }

        // sticker
        val showSticker = message.messageType == "sticker"
        bindHolder.stickerView.visibility = if (showSticker) View.VISIBLE else View.GONE
        if (showSticker) {
            bindHolder.stickerView.setContent(message.sticker)
        }

        // message
        val showMessage = message.messageType == "text"
        bindHolder.messageView.visibility = if (showMessage) View.VISIBLE else View.GONE
        // This reads the visibility just set above, so it is the same test as showMessage.
        if (bindHolder.messageView.visibility == View.VISIBLE) {
            val text = message.text
            // A message made only of emoji is drawn at 80sp and ignores both the per-message font
            // size and the flat-size preference.
            if (text != null && EmojiUtil.isEmojiOnly(text)) {
                // large emoji
                bindHolder.messageView.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        CHAT_MESSAGE_SIZE_LARGE)
            } else {
                // text message
                val fontSize = if (prefs.flatFontSizeEnabled) 0 else message.fontSize
                bindHolder.messageView.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        CHAT_MESSAGE_SIZE_NORMAL + fontSize * CHAT_MESSAGE_SIZE_STEP)
            }
            // A long press hands the message to onMessageClick. The empty error handler keeps a
            // stream error from reaching RxJava's global error handler.
            bindHolder.messageView.text = message.text
            // long press on the message; errors are ignored
            bindHolder.messageView.longClicks()
                    .subscribe(
                            { callbacks.onMessageClick(message) },
                            { }
                    )
        }

        if (holder is LeftMessageViewHolder) {
            val leftHolder = bindHolder as LeftMessageViewHolder

            // Unlike the triangle tail, this run-end test ignores the message type, so the avatar
            // also marks the end of a run of stickers, gifs or media.
            val showTail = nextMessage == null
                    || nextMessage.userId != message.userId
            leftHolder.profileIconView.visibility = if (showTail) View.VISIBLE else View.INVISIBLE
            // Names show only in group rooms, at the end of a run, and only when the sender is
            // still found among the room members.
            leftHolder.nameView.visibility = if (showTail && room.isGroup && friend != null) View.VISIBLE else View.GONE
            if (showTail) {
                // friend may be null here, so loadUserAvatar can receive a null thumbnail.
                leftHolder.profileIconView.loadUserAvatar(friend?.profileIconThumbnail)
                if (leftHolder.nameView.visibility == View.VISIBLE) {
                    leftHolder.nameView.text = friend?.nickname
                    leftHolder.nameView.setTextColor(context.color(if (room.background == null) R.color.text_2 else R.color.white))
                }
            }

            // The listener is cleared when no friend is found, so a recycled row cannot open the
            // profile of a member from an earlier bind.
            if (friend != null) {
                leftHolder.profileIconView.onClick {
                    callbacks.onProfileClick(leftHolder.profileIconView, friend)
                }
            } else {
                leftHolder.profileIconView.setOnClickListener(null)
            }

            // attachment
            val showMedia: Boolean = when (message.messageType) {
                "call", "image", "individual_call", "eternal_image" -> true
                else -> false
            }

            leftHolder.mediaLayout.visibility = if (showMedia) View.VISIBLE else View.GONE

            if (message.messageType == "image" || message.messageType == "eternal_image") {
                // The text "[removed]" marks an image that has already been opened. It shows
                // greyed out and cannot be tapped.
                if (message.text != null && message.text == "[removed]") {
                    leftHolder.setMediaBackgroundColor(mediaBgDone)
                    leftHolder.mediaIcon.setImageResource(newImageOpenedRes)
                    leftHolder.mediaText.setTextColor(mediaTextDone)
                    leftHolder.mediaText.text = context.getString(R.string.chat_media_opened)
                    leftHolder.mediaLayout.setOnClickListener(null)
                } else {
                    leftHolder.setMediaBackgroundColor(mediaBgNormal)
                    leftHolder.mediaIcon.setImageResource(newImageRes)
                    // The tag is what onViewAttachedToWindow checks to start the shake; it is
                    // cleared only in onViewRecycled.
                    leftHolder.mediaIcon.tag = "animate"
                    leftHolder.mediaText.setTextColor(mediaTextNormal)
                    // A read count above zero changes only the label, to "show again"; the tap
                    // still opens the image.
                    if (message.attachmentReadCount > 0) {
                        leftHolder.mediaText.text = context.getString(R.string.chat_media_tap_show_again)
                    } else {
                        leftHolder.mediaText.text = context.getString(R.string.chat_media_tap_show)
                    }

                    // No local file is passed for received images, so the callback gets null.
                    leftHolder.mediaLayout.onClick { callbacks.onFileClick(message, null) }
                }
            } else if (message.messageType == "call" || message.messageType == "individual_call") {
                val call = message.conferenceCall
                // A one-to-one call can be joined for 60 seconds after the message time, and only
                // while the call is active. With createdAt 1000 it can be joined at 1059 but not
                // at 1060. Group calls depend only on the call's active flag.
                val active = if (message.messageType == "individual_call") {
                    val timeout = message.createdAt + 60
                    call != null && call.active && TimeUtil.nowSeconds() < timeout
                } else
                    call != null && call.active
                if (active) {
                    leftHolder.setMediaBackgroundColor(mediaBgNormal)
                    leftHolder.mediaIcon.setImageDrawable(callIconGreen)
                    leftHolder.mediaIcon.tag = "animate"
                    leftHolder.mediaText.setTextColor(mediaTextNormal)
                    leftHolder.mediaText.text = context.getString(R.string.chat_media_tap_join)
                    leftHolder.mediaLayout.onClick { callbacks.onJoinCall(message) }
                } else {
                    leftHolder.setMediaBackgroundColor(mediaBgDone)
                    leftHolder.mediaIcon.setImageDrawable(callIconGrey)
                    leftHolder.mediaText.setTextColor(mediaTextDone)
                    leftHolder.mediaText.text = context.getString(R.string.chat_call_finished)
                    leftHolder.mediaLayout.setOnClickListener(null)
                }
            }
        } else if (holder is RightMessageViewHolder) {
            val rightHolder = bindHolder as RightMessageViewHolder

            // sending
            rightHolder.sendingIndicatorView.visibility = if (message.isSent) View.GONE else View.VISIBLE
            if (rightHolder.sendingIndicatorView.visibility == View.VISIBLE) {
                val sendingDrawable = if (message.isErrorOrTimeout)
                    context.getIcon(R.drawable.ic_important_circle, R.color.ic_red)
                else
                    context.getIcon(R.drawable.ic_chat_sent, R.color.ic_2)
                rightHolder.sendingIndicatorView.setImageDrawable(sendingDrawable)
            }
            // Failed messages make the whole row tappable to retry; other rows clear the listener
            // so recycled rows do not keep it.
            if (message.isErrorOrTimeout) {
                holder.itemView.setOnClickListener { callbacks.onRetry(message) }
            } else {
                holder.itemView.setOnClickListener(null)
            }

            // attachment
            if (message.messageType == "call" || message.messageType == "individual_call") {
                rightHolder.mediaLayout.visibility = View.VISIBLE
                // A sent call message uses the same 60-second rule for one-to-one calls as the
                // left side, so both sides agree on whether a call can be joined.
                if (message.isSent) {
                    rightHolder.imageView.visibility = View.GONE
                    rightHolder.sendingProgressbar.visibility = View.GONE
                    rightHolder.mediaIcon.visibility = View.VISIBLE
                    rightHolder.mediaText.visibility = View.VISIBLE
                    val call = message.conferenceCall
                    val active = if (message.messageType == "individual_call") {
                        val timeout = message.createdAt + 60
                        call != null && call.active && TimeUtil.nowSeconds() < timeout
                    } else
                        call != null && call.active
                    if (active) {
                        rightHolder.setMediaBackgroundColor(mediaBgNormal)
                        rightHolder.mediaIcon.setImageDrawable(callIconGreen)
                        rightHolder.mediaIcon.tag = "animate"
                        rightHolder.mediaText.setTextColor(mediaTextNormal)
                        rightHolder.mediaText.text = context.getString(R.string.chat_media_tap_join)
                        rightHolder.mediaLayout.onClick { callbacks.onJoinCall(message) }
                    } else {
                        rightHolder.setMediaBackgroundColor(mediaBgDone)
                        rightHolder.mediaIcon.setImageDrawable(callIconGrey)
                        rightHolder.mediaText.setTextColor(mediaTextDone)
                        rightHolder.mediaText.text = context.getString(R.string.chat_call_finished)
                        rightHolder.mediaLayout.setOnClickListener(null)
                    }
                } else {
                    // Unsent call: a failure shows the failed text in the done colours, and
                    // pending shows a spinner with the sending text.
                    if (message.isErrorOrTimeout) {
                        rightHolder.imageView.visibility = View.GONE
                        rightHolder.sendingProgressbar.visibility = View.GONE
                        rightHolder.mediaIcon.visibility = View.VISIBLE
                        rightHolder.mediaText.visibility = View.VISIBLE
                        rightHolder.setMediaBackgroundColor(mediaBgDone)
                        rightHolder.mediaText.setTextColor(mediaTextDone)
                        rightHolder.mediaText.text = context.getString(R.string.chat_call_fail)
                    } else {
                        rightHolder.imageView.visibility = View.GONE
                        rightHolder.sendingProgressbar.visibility = View.VISIBLE
                        rightHolder.mediaIcon.visibility = View.GONE
                        rightHolder.mediaText.visibility = View.VISIBLE
                        rightHolder.mediaText.text = context.getString(R.string.chat_sending)
                    }
                }
            } else if (message.messageType == "image" || message.messageType == "eternal_image") {
                rightHolder.mediaLayout.visibility = View.VISIBLE
                rightHolder.setMediaBackgroundColor(mediaBgNormal)
                rightHolder.mediaText.setTextColor(mediaTextNormal)
                if (message.isSent) {
                    rightHolder.sendingProgressbar.visibility = View.GONE
                    // A sent image shows a rounded thumbnail only when the local cache has the
                    // file for this room and message id; otherwise a "sent" icon and label, with
                    // no tap.
                    val file = ChatImageCache.getImageFile(
                            context, message.roomId, message.id)
                    rightHolder.imageView.visibility = if (file != null) View.VISIBLE else View.GONE
                    rightHolder.mediaIcon.visibility = if (file == null) View.VISIBLE else View.GONE
                    rightHolder.mediaText.visibility = if (file == null) View.VISIBLE else View.GONE
                    if (file != null) {
                        // The radius and the 180 by 120 dp values are converted to pixels before
                        // they are passed to the loader.
                        rightHolder.imageView.loadRoundImageFromFile(file,
                                context.dpToPx(5.0f),
                                context.dpToPx(180.0f),
                                context.dpToPx(120.0f))
                        // This passes the cached file, while received images pass null.
                        rightHolder.mediaLayout.onClick { callbacks.onFileClick(message, file) }
                    } else {
                        rightHolder.mediaIcon.setImageResource(newImageDoneRes)
                        rightHolder.mediaText.text = context.getString(R.string.chat_send_ed)
                        rightHolder.mediaLayout.setOnClickListener(null)
                    }
                } else {
                    // A failed image send shows the refresh icon and failure text. Retry comes
                    // from the row click set above, not from the media box.
                    if (message.isErrorOrTimeout) {
                        rightHolder.imageView.visibility = View.GONE
                        rightHolder.sendingProgressbar.visibility = View.GONE
                        rightHolder.mediaIcon.visibility = View.VISIBLE
                        rightHolder.mediaText.visibility = View.VISIBLE
                        rightHolder.mediaIcon.setImageDrawable(refreshIcon)
                        rightHolder.mediaText.text = context.getString(R.string.chat_send_fail)
                    } else {
                        rightHolder.imageView.visibility = View.GONE
                        rightHolder.sendingProgressbar.visibility = View.VISIBLE
                        rightHolder.mediaIcon.visibility = View.GONE
                        rightHolder.mediaText.visibility = View.VISIBLE
                        rightHolder.mediaText.text = context.getString(R.string.chat_sending)
                    }
                }
            } else {
                rightHolder.mediaLayout.visibility = View.GONE
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Log rows are skipped because their mediaIcon is never assigned.
        if (holder !is LeftMessageViewHolder && holder !is RightMessageViewHolder) {
            return
        }

        if (holder is MessageViewHolder) {
            // Rotation and alpha are reset first so a row that was stopped in the middle of a
            // shake starts upright and opaque.
            holder.mediaIcon.rotation = 0f
            holder.mediaIcon.alpha = 1f
            if (holder.mediaIcon.tag == "animate") {
                // The listener restarts the animator each time it ends, so the shake loops until
                // onViewRecycled removes the listeners and cancels.
                holder.animator.addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // play the attention animation again
                                holder.animator.start()
                            }
                        }
                )
                holder.animator.setTarget(holder.mediaIcon)
                holder.animator.start()
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Holders that may be animating are fully reset: listeners go before cancel so the end
        // callback cannot restart the shake. The tag is cleared because binding sets it only in
        // tappable states, and a stale tag would make an unrelated message shake.
        if (holder is LeftMessageViewHolder || holder is RightMessageViewHolder) {
            val messageHolder = holder as MessageViewHolder
            messageHolder.animator.removeAllListeners()
            messageHolder.animator.cancel()
            messageHolder.mediaIcon.tag = null
            messageHolder.mediaIcon.rotation = 0f
            messageHolder.mediaIcon.alpha = 1f
            messageHolder.imageGif.resetImage()
            messageHolder.stickerView.resetImage()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than left or right, including the log type, inflates the log layout.
        return when (viewType) {
            ITEM_VIEW_TYPE_LEFT -> {
                val view = inflater.inflate(R.layout.item_chat_left, parent, false)
                LeftMessageViewHolder(view)
            }
            ITEM_VIEW_TYPE_RIGHT -> {
                val view = inflater.inflate(R.layout.item_chat_right, parent, false)
                RightMessageViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_chat_log, parent, false)
                LogViewHolder(view)
            }
        }
    }

    /**
     * Returns the first room member with this id, or null when the sender is not a member, such as
     * someone who left the room.
     */
    private fun findFriend(id: Long): Friend? {
        return room.members.firstOrNull { it.id == id }
    }

    /**
     * Holds the views shared by left and right rows. The lateinit fields are assigned only in the
     * left and right holders' init blocks, so a LogViewHolder must never read them.
     */
    open class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        protected val context = itemView.context
        internal lateinit var dateLayout: ViewGroup
        internal lateinit var dateView: TextView
        internal lateinit var messageView: TextView
        internal lateinit var triangleView: View
        internal lateinit var mediaLayout: ViewGroup
        internal lateinit var imageView: ImageView
        internal lateinit var mediaIcon: ImageView
        internal lateinit var mediaText: TextView
        internal lateinit var stickerView: StickerView
        internal lateinit var imageGif: ImageView
        internal lateinit var timeView: TextView
        /**
         * Loaded on first use and kept for the holder's life, so each row reuses one shake
         * animator across binds.
         */
        val animator: Animator by lazy { AnimatorInflater.loadAnimator(itemView.context, R.animator.shake) }

        /**
         * Creates a new rounded drawable on each call, so the colour does not leak into other rows
         * that share a drawable.
         */
        fun setMediaBackgroundColor(color: Int) {
            val shape = GradientDrawable()
            shape.setColor(color)
            shape.cornerRadius = context.dpToPx(5f).toFloat()
            @Suppress("DEPRECATION")
            mediaLayout.background = shape
        }
    }

    private class RightMessageViewHolder(itemView: View) : MessageViewHolder(itemView) {

        internal var sendingProgressbar: ProgressBar = itemView.findViewById(R.id.sendingProgressbar)
        internal var sendingIndicatorView: ImageView = itemView.findViewById(R.id.sendingIndicatorView)

        /**
         * Looks up the shared views from the right layout and styles them once per holder, not
         * once per bind.
         */
        init {
            this.dateLayout = itemView.findViewById(R.id.dateLayout)
            this.dateView = itemView.findViewById(R.id.dateView)
            this.messageView = itemView.findViewById(R.id.messageView)
            this.triangleView = itemView.findViewById(R.id.triangleView)
            this.mediaLayout = itemView.findViewById(R.id.mediaLayout)
            this.imageView = itemView.findViewById(R.id.imageView)
            this.mediaIcon = itemView.findViewById(R.id.mediaIcon)
            this.mediaText = itemView.findViewById(R.id.mediaText)
            this.stickerView = itemView.findViewById(R.id.stickerView)
            this.imageGif = itemView.findViewById(R.id.imageGif)
            this.timeView = itemView.findViewById(R.id.timeView)

            // background
            val background = context.color(R.color.primary)
            val messageShape = GradientDrawable()
            messageShape.setColor(background)
            messageShape.cornerRadius = context.dpToPx(5f).toFloat()
            @Suppress("DEPRECATION")
            messageView.background = messageShape
            triangleView.background = TriangleDrawable(background, TriangleDrawable.Direction.RightOrBottom)

            // date
            val shape = GradientDrawable()
            shape.setColor(context.color(R.color.black12))
            shape.cornerRadius = context.dpToPx(30f).toFloat()
            @Suppress("DEPRECATION")
            dateView.background = shape

            // sticker view
            val params = stickerView.layoutParams
            // Only the width is changed; the params object is the view's own, so setting it here
            // needs no reassignment.
            params.width = context.dpToPx(CHAT_STICKER_SIZE)
        }
    }

    /**
     * Same setup as the right holder but with the left bubble colour and a left-pointing tail.
     * imageView is not assigned here, so bind code for received messages never touches it.
     */
    internal class LeftMessageViewHolder(itemView: View) : MessageViewHolder(itemView) {

        val nameView: TextView = itemView.findViewById(R.id.nameView)
        val profileIconView: ImageView = itemView.findViewById(R.id.profileIconView)

        init {
            this.dateLayout = itemView.findViewById(R.id.dateLayout)
            this.dateView = itemView.findViewById(R.id.dateView)
            this.messageView = itemView.findViewById(R.id.messageView)
            this.triangleView = itemView.findViewById(R.id.triangleView)
            this.mediaLayout = itemView.findViewById(R.id.mediaLayout)
            this.mediaIcon = itemView.findViewById(R.id.mediaIcon)
            this.mediaText = itemView.findViewById(R.id.mediaText)
            this.stickerView = itemView.findViewById(R.id.stickerView)
            this.imageGif = itemView.findViewById(R.id.imageGif)
            this.timeView = itemView.findViewById(R.id.timeView)

            // background
            val background = context.color(R.color.bg_chat_left)
            val messageShape = GradientDrawable()
            messageShape.setColor(background)
            messageShape.cornerRadius = context.dpToPx(5f).toFloat()
            @Suppress("DEPRECATION")
            messageView.background = messageShape
            triangleView.background = TriangleDrawable(background, TriangleDrawable.Direction.LeftOrBottom)

            // date
            val shape = GradientDrawable()
            shape.setColor(context.color(R.color.black12))
            shape.cornerRadius = context.dpToPx(30f).toFloat()
            @Suppress("DEPRECATION")
            dateView.background = shape

            // sticker view
            val params = stickerView.layoutParams
            params.width = context.dpToPx(CHAT_STICKER_SIZE)
        }
    }

    /**
     * Only logView is set; the inherited lateinit views stay unassigned, which is why bind and
     * attach return early for this holder.
     */
    class LogViewHolder(itemView: View) : MessageViewHolder(itemView) {

        val logView: TextView = itemView.findViewById(R.id.logView)

    }

    /**
     * Implemented by the host screen. Each method gets the message or friend the user acted on,
     * and onFileClick gets a local file only for the sender's own cached images.
     */
    interface ChatCallbacks {
        fun onProfileClick(view: View, friend: Friend)
        fun onMessageClick(message: Message)
        fun onFileClick(message: Message, file: File?)
        fun onRetry(message: Message)
        fun onJoinCall(message: Message)
    }

    companion object {
        /**
         * View type ids: 1 is the log row, 2 is another member, 3 is the current user.
         */
        const val ITEM_VIEW_TYPE_LEFT = 2
        const val ITEM_VIEW_TYPE_RIGHT = 3
        const val ITEM_VIEW_TYPE_LOG = 1
        /**
         * Text sizes are in sp: 16 is the base, each font-size step adds 2, and emoji-only
         * messages use 80. The sticker width, 150, is in dp.
         */
        private const val CHAT_MESSAGE_SIZE_NORMAL = 16f
        private const val CHAT_MESSAGE_SIZE_LARGE = 80f
        private const val CHAT_MESSAGE_SIZE_STEP = 2f
        private const val CHAT_STICKER_SIZE = 150f
    }
}
