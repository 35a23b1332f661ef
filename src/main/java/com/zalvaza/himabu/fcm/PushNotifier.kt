/*
 * Turns push payloads, already parsed into a JsonObject, into Android notifications, and also
 * posts fixed local notifications for calls, missed calls and chat replies. For a push, show
 * classifies the payload with resolveType, may start a call join, and drops the payload if
 * shouldNotify says so. It then derives a channel, tag, id, tap intent and optional direct-reply
 * action from that one kind before posting and raising the unread flag. The kind's name is used as
 * both notification tag and group, and getNotificationId supplies the id, so a later payload with
 * the same tag and id replaces the earlier notification. The call, missed-call and call-back
 * notifications share tag call with id 0, so each replaces the last, and the channel ids every
 * builder uses are the ones createChannels registers.
 */
package com.zalvaza.himabu.fcm

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.call.activity.VideoCallActivity
import com.zalvaza.himabu.call.activity.WebRtcActivity
import com.zalvaza.himabu.call.activity.WebRtcVideoActivity
import com.zalvaza.himabu.chat.activity.ChatActivity
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.follow.activity.FollowRequestActivity
import com.zalvaza.himabu.group.activity.GroupActivity
import com.zalvaza.himabu.group.activity.GroupInfoActivity
import com.zalvaza.himabu.group.activity.GroupMemberActivity
import com.zalvaza.himabu.main.MainActivity
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.post.activity.ConversationActivity
import com.zalvaza.himabu.post.activity.PostLikeActivity
import com.zalvaza.himabu.profile.activity.ProfileActivity
import com.zalvaza.himabu.repository.ChatRoomRepository
import com.zalvaza.himabu.review.activity.ReviewActivity
import com.zalvaza.himabu.search.SearchActivity
import com.zalvaza.himabu.util.loadBitmap
import com.zalvaza.himabu.values.NotificationTypeHolder
import com.zalvaza.himabu.vip.VipActivity
import com.zalvaza.himabu.webrtc.CallManager
import io.realm.RealmObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.color
import org.greenrobot.eventbus.EventBus

/**
 * Builds and shows the app's push and local notifications. The push payload is
 * the parsed [JsonObject] of the push `data` map.
 */
class PushNotifier(
    private val prefs: AppPreferences,
    private val dataStore: RealmStore<RealmObject>,
    private val account: SessionManager,
    private val chatInteractor: ChatRoomRepository
) {

    /**
     * Kinds a payload resolves to. The when expressions in show and buildIntentFor list every
     * constant without an else, so a new constant must be added to both or the code will not
     * compile. getNotificationId and updateUnreadFlag have no such check: an unlisted kind
     * silently gets id 0 and counts as unread.
     */
    enum class NotificationType {
        UNKNOWN,
        MESSAGE,
        GROUP,
        GROUP_MEMBER,
        GROUP_INFO,
        GROUP_REQUEST,
        POST,
        REPLY,
        CALL,
        MISSED_CALL,
        INVITE_CALL,
        LIKE,
        FOLLOW,
        FOLLOW_REQUEST,
        FOLLOW_ACCEPTED,
        ACTIVITY,
        ACTIVITY_IMPORTANT,
        WAKEUP,
        REVIEW,
        TIMELINE,
        GROUP_LIST,
        DISCOVER,
        VIP,
        REPOST,
        LOCAL_ACTION_DISCOVER,
        LOCAL_ACTION_FOLLOWING_TIMELINE,
        LOCAL_ACTION_GROUP,
        WEBRTC_CALL,
        FOOTPRINT,
        HIMA_FOLLOWER,
        ID_CARD_CHECK
    }

    /**
     * Resolves the notification kind from the payload's `type`. The `call` and
     * `screenshot` types are further resolved by the `area` and `room_id` fields.
     */
    private fun resolveType(json: JsonObject): NotificationType {
        // getAsJsonPrimitive yields null for a missing key, so a payload without type exits early
        // as UNKNOWN.
        val type = json.getAsJsonPrimitive("type")?.asString ?: return NotificationType.UNKNOWN
        // Several server types share one kind, for example id_check_success and id_check_failed
        // both become ID_CARD_CHECK. Any string not listed becomes UNKNOWN, which later gets the
        // others channel and a plain MainActivity tap target.
        return when (type) {
            "message" -> NotificationType.MESSAGE
            "call" -> {
                // area is read only when the key exists, and a timeline or group area wins over
                // room_id. For example, {type: call, area: group, room_id: 5} resolves to POST,
                // {type: call, room_id: 5} to MESSAGE, and a bare call payload to CALL.
                val area = if (json.get("area") != null) json.getAsJsonPrimitive("area").asString else null
                when {
                    area == "timeline" || area == "group" -> NotificationType.POST
                    json.get("room_id") != null -> NotificationType.MESSAGE
                    else -> NotificationType.CALL
                }
            }
            "screenshot" -> {
                // A screenshot event inside a chat room resolves to MESSAGE, so it takes the chat
                // channel, the MESSAGE tag and the room id, and it passes through the chat
                // suppression rules in shouldNotify. Without room_id it becomes a generic ACTIVITY
                // notification.
                if (json.get("room_id") != null) {
                    NotificationType.MESSAGE
                } else {
                    NotificationType.ACTIVITY
                }
            }
            "miss_call_local" -> NotificationType.MISSED_CALL
            "group_list" -> NotificationType.GROUP_LIST
            "group_invite" -> NotificationType.ACTIVITY_IMPORTANT
            "group_request" -> NotificationType.GROUP_REQUEST
            "group_promote" -> NotificationType.GROUP_INFO
            "group_joined" -> NotificationType.GROUP_MEMBER
            "new_group" -> NotificationType.ACTIVITY
            "new_group_post" -> NotificationType.POST
            "reply" -> NotificationType.REPLY
            "repost" -> NotificationType.REPOST
            "like" -> NotificationType.LIKE
            "follow" -> NotificationType.FOLLOW
            "follow_request" -> NotificationType.FOLLOW_REQUEST
            "follow_accepted" -> NotificationType.FOLLOW_ACCEPTED
            "vip" -> NotificationType.VIP
            "hima_follower" -> NotificationType.HIMA_FOLLOWER
            "id_check_success", "id_check_failed" -> NotificationType.ID_CARD_CHECK
            "discover" -> NotificationType.DISCOVER
            "timeline" -> NotificationType.TIMELINE
            "review" -> NotificationType.REVIEW
            "wakeup" -> NotificationType.WAKEUP
            "footprint" -> NotificationType.FOOTPRINT
            "conference_call" -> NotificationType.INVITE_CALL
            "invite_call" -> NotificationType.WEBRTC_CALL
            "local_action_group" -> NotificationType.LOCAL_ACTION_GROUP
            "local_action_discover" -> NotificationType.LOCAL_ACTION_DISCOVER
            "local_action_following_timeline" -> NotificationType.LOCAL_ACTION_FOLLOWING_TIMELINE
            else -> NotificationType.UNKNOWN
        }
    }

    /**
     * Marks that there are unread notifications, except for the kinds listed here.
     */
    private fun updateUnreadFlag(json: JsonObject) {
        // This method only ever sets the flag to true and never clears it. Chat messages, the
        // local kinds and navigation-only kinds such as TIMELINE, DISCOVER, VIP and GROUP_LIST
        // leave it untouched, while every other kind, such as LIKE or FOLLOW, raises it.
        val type = resolveType(json)
        val hasUnread = !ArrayList(listOf(
            NotificationType.UNKNOWN,
            NotificationType.MESSAGE,
            NotificationType.MISSED_CALL,
            NotificationType.GROUP_LIST,
            NotificationType.TIMELINE,
            NotificationType.DISCOVER,
            NotificationType.VIP,
            NotificationType.LOCAL_ACTION_DISCOVER,
            NotificationType.LOCAL_ACTION_FOLLOWING_TIMELINE,
            NotificationType.LOCAL_ACTION_GROUP
        )).contains(type)
        if (hasUnread) {
            prefs.hasUnreadNotifications = true
        }
    }

    /** Shows the notification described by [data], unless in-app rules suppress it. */
    fun show(context: Context, callingManager: CallManager, data: JsonObject) {
        // Call joining runs before the suppression check on purpose. An invite_call payload
        // (WEBRTC_CALL) therefore starts joining its room even though shouldNotify then drops its
        // notification.
        val type = resolveType(data)
        requestCallJoin(callingManager, data, type)
        if (!shouldNotify(data, type)) return

        // The kind's name, for example MESSAGE or LIKE, becomes both the notification tag and the
        // group key below. Together with the id from getNotificationId, it decides which earlier
        // notification this one replaces.
        val channelId = typeName(data)
        // A missing message gives an empty body, and a missing title falls back to the app label.
        val contentText = if (data.has("message")) {
            data.getAsJsonPrimitive("message").asString
        } else {
            ""
        }
        val contentTitle = if (data.has("title")) {
            data.getAsJsonPrimitive("title").asString
        } else {
            context.getString(context.applicationInfo.labelRes)
        }

        // An explicit JSON null for user_icon is treated like an absent key, so no large icon is
        // loaded.
        val iconElement = data.get("user_icon")
        val userIcon = if (iconElement != null && !iconElement.isJsonNull) {
            iconElement.asString
        } else {
            null
        }

        val soundRes = data.getAsJsonPrimitive("notification_sound")
        var soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        if (soundRes != null) {
            val sound = soundRes.asString
            if (sound != "notif.caf") {
                val soundName = sound.substring(0, sound.indexOf('.'))
                soundUri = Uri.parse("android.resource://" + context.packageName + "/raw/" + soundName)
            }
        }

        // Maps the kind to one of the six channel ids that createChannels registers. These strings
        // must match those ids exactly, or the notification is posted to a channel the system does
        // not know.
        val channelTypeId = when (type) {
            NotificationType.FOLLOW,
            NotificationType.FOLLOW_REQUEST,
            NotificationType.FOLLOW_ACCEPTED,
            NotificationType.ACTIVITY,
            NotificationType.ACTIVITY_IMPORTANT,
            NotificationType.FOOTPRINT,
            NotificationType.HIMA_FOLLOWER,
            NotificationType.REVIEW,
            NotificationType.ID_CARD_CHECK -> "channel_user"

            NotificationType.MESSAGE -> "channel_chat"

            NotificationType.CALL,
            NotificationType.MISSED_CALL,
            NotificationType.INVITE_CALL,
            NotificationType.WEBRTC_CALL -> "channel_call"

            NotificationType.POST,
            NotificationType.REPLY,
            NotificationType.LIKE,
            NotificationType.REPOST -> "channel_post"

            NotificationType.GROUP,
            NotificationType.GROUP_MEMBER,
            NotificationType.GROUP_INFO,
            NotificationType.GROUP_REQUEST -> "channel_group"

            NotificationType.UNKNOWN,
            NotificationType.WAKEUP,
            NotificationType.TIMELINE,
            NotificationType.GROUP_LIST,
            NotificationType.DISCOVER,
            NotificationType.VIP,
            NotificationType.LOCAL_ACTION_DISCOVER,
            NotificationType.LOCAL_ACTION_FOLLOWING_TIMELINE,
            NotificationType.LOCAL_ACTION_GROUP -> "channel_others"
        }

        // The body is set both as the collapsed line and through BigTextStyle, so long messages
        // expand instead of being cut off. Auto-cancel removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(context, channelTypeId)
        builder.setSmallIcon(R.drawable.ic_pushnotification)
        builder.setContentTitle(contentTitle)
        builder.setContentText(contentText)
        builder.setStyle(
            NotificationCompat.BigTextStyle().bigText(
                contentText
            )
        )
        builder.setSound(soundUri)
        builder.setAutoCancel(true)
        builder.setColor(context.color(R.color.primary))

        // Loads the user icon as the large icon when one is given.
        val iconBitmap = if (!userIcon.isNullOrEmpty()) {
            // loadBitmap runs inline before the notification is posted, so posting waits for its
            // result. A null bitmap simply leaves the large icon unset and is passed on as null to
            // the reply action.
            loadBitmap(context, userIcon, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        } else {
            null
        }
        iconBitmap?.let { builder.setLargeIcon(it) }

        // Grouping, the social category and high priority are applied only on Lollipop and later.
        // Because the group key is the kind's name, all LIKE notifications, for example, bundle
        // together. From Oreo on, heads-up behaviour follows the channel importance rather than
        // this priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setGroup(channelId)
            builder.setCategory(NotificationCompat.CATEGORY_SOCIAL)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        }

        // Fixed kinds get a constant id, so each new REVIEW payload replaces the previous one,
        // while per-object kinds use the related id, so messages from different rooms stay
        // separate. toIntId keeps only the low 32 bits of the Long: -4444 stays -4444, but
        // 4294967297 becomes 1.
        val notificationId = getNotificationId(data)

        // buildIntentFor falls back to MainActivity, so an intent is always present here.
        // CLEAR_TOP brings an existing instance of the target to the front instead of stacking a
        // new one on top.
        val intent = buildIntentFor(context, data)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The request code is the narrowed notification id. FLAG_CANCEL_CURRENT discards any
            // earlier PendingIntent with the same request code and target, so the tap carries this
            // payload's extras rather than stale ones.
            val pendingIntent = PendingIntent.getActivity(
                context,
                toIntId(notificationId),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            builder.setContentIntent(pendingIntent)
        }

        // Direct reply is added only for chat messages on Nougat and later, where inline
        // RemoteInput replies exist. The id passed in is the room_id taken from getNotificationId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && type == NotificationType.MESSAGE) {
            addDirectReply(context, builder, notificationId, contentTitle, contentText, iconBitmap)
        }

        val manager = NotificationManagerCompat.from(context)
        // Posting with the tag and id of a notification already on screen updates it in place. The
        // unread flag and the EventBus event below are reached only by payloads that were not
        // suppressed.
        manager.notify(channelId, toIntId(notificationId), builder.build())
        updateUnreadFlag(data)

        // Subscribers receive the kind re-derived from the same payload, so it always equals type
        // above.
        EventBus.getDefault().post(NotificationTypeHolder(resolveType(data)))
    }

    /**
     * Shows a local notification about a missed call.
     */
    fun showMissedCall(context: Context) {
        // Uses the shared tag call with id 0, so it replaces any incoming-call or call-back
        // notification, and cancelCallNotification removes it.
        val contentTitle = context.getString(context.applicationInfo.labelRes)

        val builder = NotificationCompat.Builder(context, "channel_others")
        builder.setSmallIcon(R.drawable.ic_pushnotification)
        builder.setContentTitle(contentTitle)
        builder.setContentText(context.getString(R.string.call_missed))
        builder.setAutoCancel(true)
        builder.setColor(context.color(R.color.primary))

        // This synthetic payload resolves to MISSED_CALL, which has no destination in
        // buildIntentFor, so a tap opens the plain MainActivity fallback. FLAG_ONE_SHOT lets that
        // PendingIntent fire only once.
        val data = JsonParser().parse("{\"type\":\"miss_call_local\"}").asJsonObject
        val intent = buildIntentFor(context, data)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT
            )
            builder.setContentIntent(pendingIntent)
        }

        val manager = NotificationManagerCompat.from(context)
        manager.notify("call", 0, builder.build())
    }

    /**
     * trackLocalTap checks the is_from_local_notification extra added here. Push-driven kinds
     * leave it false, and the local kinds pass true.
     */
    fun createMainIntent(context: Context, fromLocal: Boolean = false): Intent {
        return MainActivity.createIntent(context, 1, -1).apply {
            putExtra("is_from_local_notification", fromLocal)
        }
    }

    /**
     * Returns the enum constant's name, for example MESSAGE, which show uses as the tag and group
     * key.
     */
    private fun typeName(data: JsonObject): String = resolveType(data).name

    fun showIncomingCall(context: Context) {
        val contentTitle = context.getString(context.applicationInfo.labelRes)

        val builder = NotificationCompat.Builder(context, "channel_call")
        builder.setSmallIcon(R.drawable.ic_pushnotification)
        builder.setContentTitle(contentTitle)
        builder.setContentText(context.getString(R.string.call_incoming))
        // The notification is ongoing, so the user cannot swipe it away while the call rings. It
        // stays under tag call with id 0 until cancelCallNotification removes it or another call
        // notification replaces it.
        builder.setOngoing(true)
        builder.setColor(context.color(R.color.primary))

        val intent = Intent(context, WebRtcActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for WebRtcActivity
        // rather than creating one per call.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.setContentIntent(pendingIntent)

        val manager = NotificationManagerCompat.from(context)
        manager.notify("call", 0, builder.build())
    }

    /**
     * Removes whichever of the missed-call, incoming-call or call-back notifications currently
     * holds tag call and id 0.
     */
    fun cancelCallNotification(context: Context) {
        val manager = NotificationManagerCompat.from(context)
        manager.cancel("call", 0)
    }

    fun createTimelineIntent(context: Context, fromLocal: Boolean = false): Intent {
        // Differs from createMainIntent only in passing 0 instead of 1 as the first number to
        // MainActivity.createIntent.
        return MainActivity.createIntent(context, 0, -1).apply {
            putExtra("is_from_local_notification", fromLocal)
        }
    }

    fun createVipIntent(context: Context): Intent {
        return Intent(context, VipActivity::class.java)
    }

    fun createSearchIntent(context: Context, fromLocal: Boolean = false): Intent {
        // The extra is set even when fromLocal is false, so trackLocalTap reads an explicit false
        // rather than a missing extra.
        return Intent(context, SearchActivity::class.java).apply {
            putExtra("is_from_local_notification", fromLocal)
        }
    }

    // Notification ids: fixed negative ids for the app's own kinds, otherwise
    // the id of the related user, post, group or room.
    private fun getNotificationId(data: JsonObject): Long {
        // A missing id field gives 0, so two POST payloads without post_id share id 0 and replace
        // each other. Ids do not collide across kinds, because each kind posts under its own tag.
        return when (resolveType(data)) {
            NotificationType.REVIEW -> -4444L
            NotificationType.WAKEUP -> -5555L

            NotificationType.FOLLOW -> data.get("opponent_id")?.asLong ?: 0L
            NotificationType.POST -> data.get("post_id")?.asLong ?: 0L
            NotificationType.GROUP -> data.get("group_id")?.asLong ?: 0L
            NotificationType.MESSAGE -> data.get("room_id")?.asLong ?: 0L

            NotificationType.LOCAL_ACTION_DISCOVER -> -2222L
            NotificationType.LOCAL_ACTION_FOLLOWING_TIMELINE -> -3333L
            NotificationType.LOCAL_ACTION_GROUP -> -6666L
            else -> 0L
        }
    }

    private fun requestCallJoin(callingManager: CallManager, data: JsonObject, type: NotificationType) {
        if (type == NotificationType.WEBRTC_CALL) {
            // Only WEBRTC_CALL payloads (server type invite_call) start a join. A join needs a
            // signed-in user, a nonzero room_id and a room_url, and without any of these nothing
            // happens.
            val currentUser = account.currentUser ?: return

            val userId = data.get("user_id").asLong
            val roomIdElement = data.get("room_id")
            val roomId = roomIdElement?.asLong ?: 0L
            val roomUrl = data.get("room_url")?.asString

            if (roomId != 0L && roomUrl != null) {
                // The join runs on the io scheduler and delivers to the main thread. Both
                // callbacks are empty, so neither success nor failure has any effect here.
                callingManager.callOneToOne(roomId, roomUrl, userId, currentUser.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { })
            }
        }
    }

    private fun shouldNotify(data: JsonObject, type: NotificationType): Boolean {
        if (type == NotificationType.MESSAGE) {
            // A chat message is dropped when its room is the one ChatActivity reports as open,
            // when its text is empty, or when its second colon-separated part is blank.
            val roomId = data.get("room_id").asLong
            if (roomId == ChatActivity.currentRoomId) {
                // The room is already open.
                return false
            }

            // we only notify when received a none-empty message.
            val text = data.getAsJsonPrimitive("message").asString
            if (TextUtils.isEmpty(text)) {
                return false
            }

            // Skips messages whose second ':'-separated part is blank.
            val array = text.split(":").dropLastWhile { it.isEmpty() }
            if (array.size >= 2 && TextUtils.isEmpty(array[1].replace(" ", ""))) {
                return false
            }
        }

        // Plain CALL and WEBRTC_CALL payloads never produce a notification from show; the latter
        // has already triggered requestCallJoin.
        if (type == NotificationType.CALL || type == NotificationType.WEBRTC_CALL) {
            return false
        }

        return true
    }

    /**
     * Picks the screen to return to: audio calls go to WebRtcActivity, and video calls go to
     * WebRtcVideoActivity when underWebRtc is true, otherwise to VideoCallActivity. For example,
     * video=true with underWebRtc=false opens VideoCallActivity. It posts on the others channel
     * but under tag call with id 0, so it replaces the other call notifications.
     */
    fun showCallBack(context: Context, video: Boolean, underWebRtc: Boolean = false) {
        val contentTitle = context.getString(context.applicationInfo.labelRes)

        val builder = NotificationCompat.Builder(context, "channel_others")
        builder.setSmallIcon(R.drawable.ic_pushnotification)
        builder.setContentTitle(contentTitle)
        builder.setContentText(context.getString(R.string.call_back_to_call))
        builder.setOngoing(true)
        builder.setColor(context.color(R.color.primary))

        var clazz: Class<*> = WebRtcActivity::class.java
        if (video) {
            clazz = if (underWebRtc) {
                WebRtcVideoActivity::class.java
            } else {
                VideoCallActivity::class.java
            }
        }
        val intent = Intent(context, clazz)
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.setContentIntent(pendingIntent)

        val manager = NotificationManagerCompat.from(context)
        manager.notify("call", 0, builder.build())
    }

    fun showCallAction(context: Context, roomId: Long, message: String) {
        val manager = NotificationManagerCompat.from(context)

        // Each room gets its own notification, under tag call_action and the narrowed room id, so
        // cancelCallAction with the same room id removes it. No title is set, only the message
        // text.
        val builder = NotificationCompat.Builder(context, "channel_call")
        builder.setSmallIcon(R.drawable.ic_pushnotification)
        builder.setContentText(message)
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        builder.setColor(context.color(R.color.primary))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(NotificationCompat.CATEGORY_SOCIAL)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        }

        val intent = Intent(context, WebRtcActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )
        builder.setContentIntent(pendingIntent)

        manager.notify(
            "call_action",
            toIntId(roomId),
            builder.build()
        )
    }

    fun cancelCallAction(context: Context, roomId: Long) {
        val manager = NotificationManagerCompat.from(context)
        manager.cancel(
            "call_action",
            toIntId(roomId)
        )
    }

    /**
     * The tag must be the one used when posting: the kind's name for notifications from show, or
     * MESSAGE for showChatMessage. The id is narrowed the same way as when posting, so the same
     * Long always maps to the same int.
     */
    fun cancelNotification(context: Context, tag: String, roomId: Long) {
        val manager = NotificationManagerCompat.from(context)
        manager.cancel(tag, toIntId(roomId))
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun addDirectReply(
        context: Context,
        builder: NotificationCompat.Builder,
        notificationId: Long,
        contentTitle: String,
        contentText: String,
        userIcon: Bitmap?
    ) {
        val label = context.getString(R.string.common_reply)
        val inputKey = "key_text_reply"

        // The typed reply arrives in the RemoteInput results under key_text_reply, in the
        // broadcast sent to NotificationActionBroadcastReceiver.
        val remoteInput = RemoteInput.Builder(inputKey)
            .setLabel(label)
            .build()

        val replyIntent = Intent(context, NotificationActionBroadcastReceiver::class.java)
        replyIntent.action = "ACTION_CHAT_DIRECT_REPLY"
        // The room id, title, text and icon bitmap go along as extras. For chat pushes,
        // notificationId is the room_id.
        replyIntent.putExtra("extra_room_id", notificationId)
        replyIntent.putExtra("extra_content_title", contentTitle)
        replyIntent.putExtra("extra_content_text", contentText)
        replyIntent.putExtra("extra_user_icon", userIcon)

        // The request code is the room id, so each room keeps its own broadcast PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the latest title, text
        // and icon.
        val replyPendingIntent = PendingIntent.getBroadcast(
            context,
            toIntId(notificationId),
            replyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val replyAction = NotificationCompat.Action.Builder(R.drawable.ic_send, label, replyPendingIntent)
        replyAction.addRemoteInput(remoteInput)
        builder.addAction(replyAction.build())
    }

    @TargetApi(Build.VERSION_CODES.N)
    fun showChatMessage(
        context: Context,
        errorMessages: Array<String>,
        roomId: Long,
        contentTitle: String,
        contentText: String,
        userIcon: Bitmap?
    ) {
        // Like show, this posts a MESSAGE-kind notification under tag MESSAGE with the room id. It
        // therefore replaces that room's current chat notification instead of adding a second one.
        val builder = NotificationCompat.Builder(context, "channel_chat")
        builder.setSmallIcon(R.drawable.ic_pushnotification)
        builder.setContentTitle(contentTitle)
        builder.setContentText(contentText)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
        builder.setAutoCancel(true)
        builder.setColor(context.color(R.color.primary))

        // MESSAGE is the same group key that show sets for chat pushes, so both end up in one
        // bundle.
        builder.setGroup("MESSAGE")
        builder.setCategory(NotificationCompat.CATEGORY_SOCIAL)

        if (userIcon != null) {
            builder.setLargeIcon(userIcon)
        }

        val intent = ChatActivity.createIntent(context, roomId)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The request code is the room id, so taps for different rooms keep separate one-shot
        // PendingIntents.
        val pendingIntent = PendingIntent.getActivity(
            context,
            toIntId(roomId),
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )
        builder.setContentIntent(pendingIntent)

        // Adds the reply action again, so the user can send another reply from the updated
        // notification.
        addDirectReply(context, builder, roomId, contentTitle, contentText, userIcon)

        // Shows the given texts as the reply history.
        builder.setRemoteInputHistory(errorMessages)

        val manager = NotificationManagerCompat.from(context)
        manager.notify("MESSAGE", toIntId(roomId), builder.build())
    }

    fun createChannels(context: Context) {
        // These ids must stay in step with the channel ids chosen in show and the fixed ones in
        // the other builders. Once a channel exists, re-creating it keeps the user's importance
        // setting, so changing an importance here does not affect installs where the channel
        // already exists.
        val channels = listOf(
            NotificationChannel(
                "channel_user",
                context.getString(R.string.notification_channel_user),
                NotificationManager.IMPORTANCE_HIGH
            ),
            NotificationChannel(
                "channel_chat",
                context.getString(R.string.notification_channel_chat),
                NotificationManager.IMPORTANCE_HIGH
            ),
            NotificationChannel(
                "channel_call",
                context.getString(R.string.notification_channel_call),
                NotificationManager.IMPORTANCE_HIGH
            ),
            NotificationChannel(
                "channel_post",
                context.getString(R.string.notification_channel_post),
                NotificationManager.IMPORTANCE_HIGH
            ),
            NotificationChannel(
                "channel_group",
                context.getString(R.string.notification_channel_group),
                NotificationManager.IMPORTANCE_HIGH
            ),
            NotificationChannel(
                "channel_others",
                context.getString(R.string.notification_channel_others),
                // Importance 5:Max, 4:high, 3:default
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )

        // The as? cast yields null if the service is not a NotificationManager, and channel
        // creation is then skipped.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        manager?.createNotificationChannels(channels)
    }

    // Logs a tap on a notification that was shown locally by the app.
    fun trackLocalTap(analytics: AnalyticsTracker, intent: Intent) {
        // In this file, only the LOCAL_ACTION kinds and WAKEUP build intents with the extra set to
        // true. A missing extra counts as false.
        if (intent.getBooleanExtra("is_from_local_notification", false)) {
            analytics.trackEvent("local_notification_tapped")
        }
    }

    /** Narrows the Long notification id to an int. */
    private fun toIntId(id: Long): Int = id.toInt()

    /**
     * Builds the tap destination per notification type, falling back to a plain
     * [MainActivity] when no destination could be built.
     */
    private fun buildIntentFor(context: Context, data: JsonObject): Intent? {
        val type = resolveType(data)
        // Every branch that needs an id field yields null when that field is absent, which ends in
        // the MainActivity fallback. For example, a LIKE payload without post_id opens
        // MainActivity.
        val intent: Intent? = when (type) {
            // REPLY and POST pass true as the last argument, and REPOST and INVITE_CALL pass
            // false. Note that REPOST opens repost_post_id, not post_id.
            NotificationType.REPLY -> {
                data.get("post_id")?.let { id ->
                    ConversationActivity.newPostIntent(context, id.asLong, true)
                }
            }

            NotificationType.REPOST -> {
                data.get("repost_post_id")?.let { repostId ->
                    ConversationActivity.newPostIntent(context, repostId.asLong, false)
                }
            }

            NotificationType.INVITE_CALL -> {
                data.get("post_id")?.let { id ->
                    ConversationActivity.newPostIntent(context, id.asLong, false)
                }
            }

            NotificationType.POST -> {
                data.get("post_id")?.let { id ->
                    ConversationActivity.newPostIntent(context, id.asLong, true)
                }
            }

            NotificationType.LIKE -> {
                data.get("post_id")?.let { id -> PostLikeActivity.newIntent(context, id.asLong) }
            }

            NotificationType.MESSAGE -> {
                data.get("room_id")?.let { roomId ->
                    var success = false
                    // The chat intent is built only if the room lookup has called its success
                    // callback by the time subscribe returns. Otherwise the branch yields null and
                    // the tap opens MainActivity.
                    chatInteractor.getChatRoom2(roomId.asLong)
                        .subscribe(
                            { success = true },
                            { success = false }
                        )
                    if (success) ChatActivity.createIntent(context, roomId.asLong) else null
                }
            }

            NotificationType.GROUP -> {
                data.get("group_id")?.let { id -> GroupActivity.createIntent(context, id.asLong) }
            }

            NotificationType.GROUP_MEMBER -> {
                data.get("group_id")?.let { id ->
                    GroupMemberActivity.createIntent(context, id.asLong)
                }
            }

            NotificationType.GROUP_REQUEST -> {
                data.get("group_id")?.let { id ->
                    val mode = data.get("mode")?.asString
                    // Only mode accept opens the group itself. Any other mode, or none, opens the
                    // member screen with true as its extra argument.
                    if ("accept" == mode) {
                        GroupActivity.createIntent(context, id.asLong)
                    } else {
                        GroupMemberActivity.createIntent(context, id.asLong, true)
                    }
                }
            }

            NotificationType.GROUP_INFO -> {
                data.get("group_id")?.let { id -> GroupInfoActivity.createIntent(context, id.asLong) }
            }

            NotificationType.GROUP_LIST -> createMainIntent(context)

            NotificationType.FOLLOW -> {
                data.get("opponent_id")?.let { id -> ProfileActivity.newIntent(context, id.asLong) }
            }

            NotificationType.FOLLOW_REQUEST -> FollowRequestActivity.createIntent(context)

            // FOLLOW_ACCEPTED and ACTIVITY pass false to this MainActivity factory, while
            // ACTIVITY_IMPORTANT and ID_CARD_CHECK pass true.
            NotificationType.FOLLOW_ACCEPTED,
            NotificationType.ACTIVITY -> MainActivity.createIntent(context, false)

            NotificationType.ACTIVITY_IMPORTANT -> MainActivity.createIntent(context, true)

            NotificationType.FOOTPRINT -> MainActivity.createIntent(context)

            NotificationType.HIMA_FOLLOWER -> {
                data.get("user_id")?.let { idElement ->
                    val userId = idElement.asLong
                    val currentUser = account.currentUser
                    if (currentUser != null) {
                        val conditions = mapOf("friendId" to userId, "userId" to currentUser.id)
                        // Finds stored chat rooms between that user and the current user, sorted
                        // by updatedAt, and opens the first one. With no room it opens the user's
                        // profile. With no signed-in user the branch yields null, ending at
                        // MainActivity.
                        val rooms = dataStore.findAllSorted(ChatRoom::class.java, conditions, false, "updatedAt")
                        if (rooms.isNotEmpty()) {
                            ChatActivity.createIntent(context, (rooms.first() as ChatRoom).id)
                        } else {
                            ProfileActivity.newIntent(context, userId)
                        }
                    } else null
                }
            }

            NotificationType.ID_CARD_CHECK -> MainActivity.createIntent(context, true)

            NotificationType.REVIEW -> {
                ReviewActivity.createIntent(context, true)
            }

            NotificationType.TIMELINE -> {
                createTimelineIntent(context)
            }

            NotificationType.DISCOVER -> {
                createSearchIntent(context)
            }

            NotificationType.VIP -> {
                createVipIntent(context)
            }

            // Notifications posted by the app itself; their intents are marked as local.
            NotificationType.LOCAL_ACTION_DISCOVER -> {
                createSearchIntent(context, true)
            }

            NotificationType.LOCAL_ACTION_FOLLOWING_TIMELINE,
            NotificationType.WAKEUP -> {
                createTimelineIntent(context, true)
            }

            NotificationType.LOCAL_ACTION_GROUP -> {
                createMainIntent(context, true)
            }

            // These kinds have no destination of their own, so a tap on them goes to the
            // MainActivity fallback below.
            NotificationType.UNKNOWN,
            NotificationType.CALL,
            NotificationType.MISSED_CALL,
            NotificationType.WEBRTC_CALL -> null
        }

        // The fallback makes the result non-null in practice, so the null checks in show and
        // showMissedCall always pass.
        return intent ?: Intent(context, MainActivity::class.java)
    }

    companion object {

        /**
         * Builds an ongoing notification with the video post text.
         */
        fun buildPostVideoNotification(context: Context): Notification {
            // Builds the notification without posting it, leaving the tag or id to the caller. It
            // is ongoing, so the user cannot swipe it away while it is shown.
            val builder = NotificationCompat.Builder(context, "channel_others")
            builder.setSmallIcon(R.drawable.ic_pushnotification)
            builder.setContentTitle(context.getString(context.applicationInfo.labelRes))
            builder.setContentText(context.getString(R.string.post_notification_video))
            builder.setOngoing(true)
            builder.setColor(context.color(R.color.primary))
            return builder.build()
        }
    }
}
