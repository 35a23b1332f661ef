/*
 * Shows one chat room's messages from the local data store and lets the user send text, GIF,
 * sticker and image messages, start or join calls, and report, block, invite, edit or leave.
 * onCreate checks the room id and the stored room, registers the activity as a store change
 * listener and fetches the room from the server. Every store change and every onResume rebuild the
 * list through reloadMessages. A single refreshRunnable, posted on the RecyclerView, polls the
 * server at a randomized interval: scheduleRefresh cancels it before any send, call or pause and
 * posts it again afterwards, and isSending keeps onResume from restarting it while a send is in
 * flight. Report results travel through reportPending and selectedMember into the block dialog
 * shown on the next onResume.
 */
package com.zalvaza.himabu.chat.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.recyclerview.dataChanges
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.api.request.ReadAttachmentRequest
import com.zalvaza.himabu.call.activity.WebRtcActivity
import com.zalvaza.himabu.chat.actions.ChatMessageAdapter
import com.zalvaza.himabu.chat.fragment.ChatInputFragment
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.extension.isBanWord
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.fcm.PushNotifier
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.model.realm.ChatRoomDraft
import com.zalvaza.himabu.model.realm.Friend
import com.zalvaza.himabu.model.realm.Message
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.report.ReportActivity
import com.zalvaza.himabu.util.MediaPicker
import com.zalvaza.himabu.util.PermissionHelper
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.resetImage
import com.zalvaza.himabu.values.FilterConfig
import com.zalvaza.himabu.values.HeaderConfig
import com.zalvaza.himabu.webrtc.CallManager
import com.zalvaza.himabu.webrtc.CallState
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import jp.bralevio.android.utils.view.AlertConfig
import jp.bralevio.android.utils.view.onClick
import org.greenrobot.eventbus.EventBus
import java.io.File
import kotlin.jvm.internal.Ref
import jp.bralevio.android.utils.view.onThrottledItemClick

/**
 * Acts as its own store listener, adapter callback target and bottom-sheet menu listener, so all
 * three kinds of events land on this instance and share its room, user and friend state.
 */
class ChatActivity : BaseLoginActivity(), RealmStore.ChangeListener, ChatMessageAdapter.ChatCallbacks, BottomSheetMenuDialog.OnMenuItemClickListener {

    /**
     * One shared instance, so scheduleRefresh can cancel the pending poll with removeCallbacks
     * before posting it again; a new lambda on each call could not be removed that way.
     */
    private val refreshRunnable = Runnable { loadUnreadMessages() }
    /**
     * Zero marks a missing or invalid room; onCreate leaves or resets it to zero on failure, so
     * onCreateOptionsMenu inflates nothing.
     */
    internal var roomId = 0L
    /**
     * How many messages from the sorted store list reloadMessages shows; loadOlderMessages raises
     * it by 50 per call, e.g. 50 → 100 → 150, and nothing lowers it.
     */
    private var messageLimit = 50
    internal lateinit var room: ChatRoom
    private lateinit var user: User
    /**
     * Set only for one-to-one rooms; onCreate finishes when a one-to-one room has none, so code
     * reached only from one-to-one menus can rely on it being non-null.
     */
    internal var friend: Friend? = null

    /**
     * True from the start of a send until its request ends; onResume skips restarting polling
     * while it is set.
     */
    internal var isSending = false
    /**
     * Receives every activity result after this class's own handling, whatever the request or
     * result code.
     */
    internal var activityResultListener: MediaPicker? = null
    /**
     * Id of the paging anchor already fetched by loadOlderMessages, so scrolling again while the
     * same message is the anchor doesn't repeat the request.
     */
    private var lastMessageId: Long = 0
    /**
     * Group member chosen on the member-selection screen for reporting; refreshFriend dereferences
     * it with !! in group rooms, so it must be set before a report result is handled.
     */
    private var selectedMember: Friend? = null
    /**
     * Set when the report screen returns OK; the next onResume consumes it and shows the block
     * dialog.
     */
    private var reportPending = false
    private var inputFragment: ChatInputFragment? = null

    /**
     * Binds the input fragment to this room's draft and to the list and text-size preview views it
     * works with; the cast throws if the layout has no ChatInputFragment under that id.
     */
    private fun bindInputFragment() {
        (supportFragmentManager.findFragmentById(R.id.inputFragment) as ChatInputFragment).apply {
            inputFragment = this
            bindDraft(
                this@ChatActivity.roomId,
                findViewById<RecyclerView>(ViewIds.recycleView),
                findViewById<FrameLayout>(ViewIds.previewTextSizeLayout),
                findViewById<TextView>(ViewIds.previewTextSize))
        }
    }

    /**
     * Picks one of three title, description and image sets at random, so the empty state can
     * differ each time the screen is created.
     */
    private fun bindEmptyView() {
        val viewIds = listOf(
            Triple(R.string.chat_empty_title_1, R.string.chat_empty_description_1, R.drawable.img_empty_chat_1),
            Triple(R.string.chat_empty_title_2, R.string.chat_empty_description_2, R.drawable.img_empty_chat_2),
            Triple(R.string.chat_empty_title_3, R.string.chat_empty_description_3, R.drawable.img_empty_chat_3)
        ).random()

        findViewById<TextView>(ViewIds.emptyTitleTextView).setText(viewIds.first)
        findViewById<TextView>(ViewIds.emptyDescriptionTextView).setText(viewIds.second)
        findViewById<ImageView>(ViewIds.emptyImageView).setImageResource(viewIds.third)
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        // With reverseLayout, adapter item 0 is drawn at the bottom of the list and later items
        // stack above it.
        linearLayoutManager.reverseLayout = true
        findViewById<RecyclerView>(ViewIds.recycleView).apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            adapter = chatAdapter
            addOnScrollListener(EndlessScrollListener(linearLayoutManager, this@ChatActivity, linearLayoutManager))
        }
        // Every adapter change re-evaluates emptiness and toggles the empty layout; errors go to
        // an empty handler.
        addDisposable(chatAdapter.dataChanges().map {
            it.itemCount == 0
        }.subscribe({
            findViewById<View>(ViewIds.emptyLayout).visibility = if (it) View.VISIBLE else View.GONE
        }, {}))
    }

    /**
     * Stops polling, detaches the store listener and asks the server to remove this room; success
     * closes the screen and failure re-attaches the listener. Reached from the leave/delete
     * confirmation.
     */
    internal fun loadInitialMessages() {
        scheduleRefresh(false, true)

        // While detached, store changes don't reach onChange, whose reloadMessages would toast and
        // finish on its own if the room row vanished during removal.
        dataStore.removeListener(this)
        addDisposable(apiClient.chats.removeChatRoom(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            finish()
                        }, {
                            dataStore.addListener(this)
                        }))
    }

    internal fun loadOlderMessages() {
        // With false, the tail of the sorted sent list is taken; it serves as the anchor for
        // fetching older messages.
        val lastSentMessage = getLastSentMessage(false)
        messageLimit += 50
        // Only a new anchor triggers a fetch; with the same anchor or no sent message, the raised
        // limit alone is applied to what is already stored. E.g. anchor 120 is fetched once, and a
        // second scroll while 120 is still the anchor just reloads.
        if (lastSentMessage != null && lastMessageId != lastSentMessage.id) {
            lastMessageId = lastSentMessage.id
            addDisposable(apiClient.chats.getMessages(roomId, null, lastMessageId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { reloadMessages() },
                            {}))
        } else {
            reloadMessages()
        }
    }

    private fun trackChatOpened() {
        analytics.trackEvent("chat_called")
    }

    /**
     * Fetches the room's messages, passing the call id from findActiveCallId; the result isn't
     * used here and errors are ignored. Without observeOn, both callbacks run on the io thread.
     */
    private fun loadNewMessages() {
        addDisposable(apiClient.chats.getMessages(roomId, findActiveCallId())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {},
                        {}))
    }

    /**
     * Rebuilds the adapter from the store: the first messageLimit messages of the id-sorted room
     * list, then the room itself. Runs on onResume, on every store change and after paging.
     */
    internal fun reloadMessages() {
        val allSorted = dataStore.findAllSorted(Message::class.java, mapOf("roomId" to roomId), false, "id")
                .take(messageLimit)
        // Reports the first sent message in the shown list as read on every reload, including
        // reloads caused by unrelated store changes.
        allSorted.firstOrNull { it.isSent }?.let {
            markMessageRead(it.id)
        }

        val room = dataStore.findFirstWhere(ChatRoom::class.java, hashMapOf("id" to roomId))
        // A room missing from the store ends the screen with a toast before the adapter is
        // touched.
        if (room == null) {
            showMessageAndFinish(R.string.chat_no_chat_room)
            return
        }
        this.room = room
        this.chatAdapter.room = this.room
        // Clearing and refilling keeps the adapter's own list instance; the full refresh then
        // redraws every row.
        this.chatAdapter.messages.clear()
        chatAdapter.messages.addAll(allSorted)
        chatAdapter.notifyDataSetChanged()
    }

    /**
     * Reports the selected group member or the one-to-one friend; with no target nothing starts.
     * An OK result from the report screen sets reportPending.
     */
    private fun reportChat() {
        val target = if (room.isGroup) selectedMember else friend
        target ?.let {
            startActivityForResult(
                    Intent(this, ReportActivity::class.java).apply {
                        putExtra("type", 222)
                        putExtra("chat_room", room.toJson())
                        putExtra("user", it.toJson())
                    },
                    ActivityRequest.REPORT_ROOM.requestCode)
        }
    }

    /**
     * Stores the current input text as the draft keyed by roomId; when the fragment or its text is
     * null, nothing is saved.
     */
    private fun saveDraft() {
        inputFragment?.getMessageText()?.let {
            dataStore.insert(ChatRoomDraft().apply {
                id = roomId
                text = it
            })
        }
    }

    internal fun startVideoCall() {
        startActivity(Intent(this, WebRtcActivity::class.java))
    }

    private fun chooseMedia() {
        // pickImage runs once the media permission is granted, either right away or later from
        // onRequestPermissionsResult.
        PermissionHelper.requestPermission(this, ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode, ::pickImage)
    }

    /**
     * The picked images are sent as soon as the picker returns them.
     */
    private fun pickImage() {
        ChatPopupLauncher(this)()
    }

    private fun confirmLeaveRoom() {
        // The owner and one-to-one chats delete the room, other group members leave it
        val textId = if (room.ownerId == user.id) {
            R.string.common_delete
        } else {
            if (room.isGroup) R.string.chat_leave_room else R.string.common_delete
        }
        val leaveMessage = getString(textId)
        AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.chat_alert_leave_room, leaveMessage))
            // The confirmed action goes through loadInitialMessages, which asks the server to
            // remove the room and finishes on success.
            setPositiveButton(leaveMessage) { _, _ -> loadInitialMessages() }
            setNegativeButton(R.string.common_cancel, null)
            show()
        }
    }

    /**
     * Built on first access by ChatPresenterProvider; setupRecyclerView is where it is first
     * touched.
     */
    private val chatAdapter: ChatMessageAdapter by lazy(ChatPresenterProvider(this))
    /**
     * Seconds drawn once from intervalRange and converted to milliseconds, e.g. 5 → 5000 ms; the
     * same delay is used for every poll in this activity instance.
     */
    private val refreshInterval: Long by lazy { intervalRange.random() * 1000L }

    private fun setupToolbar() {
        setUpToolbar(findViewById<Toolbar>(ViewIds.toolbar))

        // Group rooms have no friend, so the verified badge stays hidden for them.
        findViewById<ImageView>(ViewIds.imageVerifiedIndicator).visibility = if (friend != null && friend!!.idVerified) View.VISIBLE else View.GONE
        findViewById<ImageView>(ViewIds.imageVerifiedIndicator).setOnClickListener {
            AlertDialog.Builder(this)
                    .setMessage(R.string.user_certification_shuapp_token_description)
                    .setPositiveButton(R.string.common_ok, null)
                    .show()
        }

        supportActionBar?.apply {
            // Falls back to an empty title when the group name or the friend's nickname is null.
            title = (if (room.isGroup) room.name else friend?.nickname) ?: ""
        }

        // A null or empty background clears any earlier image instead of loading one.
        if (room.background.isNullOrEmpty()) {
            findViewById<ImageView>(ViewIds.backgroundImageView).resetImage()
        } else {
            findViewById<ImageView>(ViewIds.backgroundImageView).loadImageFromUrl(room.background)
        }
    }

    /**
     * Puts the text on the system clipboard as plain text labelled "text", then confirms with a
     * dialog.
     */
    private fun copyToClipboard(context: Context, content: String) {
        val clipboard = context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", content)
        clipboard.setPrimaryClip(clip)

        AlertDialog.Builder(context)
                .setMessage(R.string.post_copy_text_finish)
                .setPositiveButton(R.string.common_got_it, null)
                .show()
    }

    /**
     * Common path for text, GIF, sticker and single-attachment sends. Polling is stopped for the
     * duration, the request carries the newest sent message, and success restarts polling after
     * the normal interval.
     */
    private fun sendMessage(
        messageType: String,
        text: String = "",
        fontSize: Int = 0,
        attachmentPath: String? = null,
        gifId: Long? = null,
        stickerPackId: Long? = null,
        stickerId: Long? = null
    ) {
        isSending = true
        // shouldRepeat false only cancels the pending poll, so no poll fires while the send is
        // running.
        scheduleRefresh(false, true)

        addDisposable(apiClient.chats.sendMessage(roomId,
            getLastSentMessage(true),
            messageType,
            text,
            fontSize,
            attachmentPath,
            gifId,
            stickerPackId,
            stickerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                isSending = false
            }
            .subscribe(
                { scheduleRefresh(true, false) },
                {}))
    }

    /**
     * The input is cleared only when validation passes, so a refused text stays in the field for
     * editing.
     */
    fun sendTextMessage(message: String, fontSize: Int) {
        if (!validateText(message)) return
        sendMessage("text", message, fontSize)
        inputFragment?.setMessageText("")
    }

    /**
     * E.g. with recent [7, 3, 9], sending 3 gives [3, 7, 9] and sending 5 gives [5, 7, 3, 9]. The
     * list is rewritten before the send's result is known.
     */
    fun sendGif(gifId: Long) {
        sendMessage("gif", gifId = gifId)

        // Most recently used first, without duplicates
        prefs.recentUsedGifIdList = listOf(gifId) + (prefs.recentUsedGifIdList - gifId)
        analytics.trackEvent("chat_gif_sent")
    }

    fun sendSticker(stickerPackId: Long, stickerId: Long) {
        sendMessage("sticker", stickerPackId = stickerPackId, stickerId = stickerId)

        // Same ordering as the GIF list; only the sticker id is stored, not its pack id.
        prefs.recentUsedStickerIdList = listOf(stickerId) + (prefs.recentUsedStickerIdList - stickerId)
        analytics.trackEvent("chat_sticker_sent")
    }

    /**
     * A local file opens directly by its URI. Otherwise "image" messages go to the limited viewer
     * and count a view, and any other type with an attachment opens in the general viewer with the
     * room id. FilterConfig is posted only for server attachments; with neither file nor
     * attachment nothing happens.
     */
    private fun openAttachment(message: Message, file: File?) {
        if (file != null) {
            val image = file.toURI().toString()
            navigator.openImageViewer(listOf(image))
        } else if (message.attachment != null) {
            if (message.messageType == "image") {
                LimitImageViewerActivity.start(this, message)
                markAttachmentRead(message)
            } else {
                navigator.openImageViewer(listOf(message.attachment!!), 0, roomId)
            }
            EventBus.getDefault().post(FilterConfig())
        }
    }

    /**
     * Index 0 deletes the failed message locally; index 1 resends it through openMessage.
     */
    override fun onRetry(message: Message) {
        val actions = arrayOf(getString(R.string.common_delete), getString(R.string.chat_resend))
        AlertDialog.Builder(this).apply {
            setItems(actions) { _, which ->
                when (which) {
                    0 -> deleteMessage(message)
                    1 -> openMessage(message)
                }
            }
            setNegativeButton(R.string.common_cancel, null)
            show()
        }
    }

    /**
     * Any store change reported to this listener rebuilds the list, whether or not it concerns
     * this room.
     */
    override fun onChange(realm: Realm) {
        reloadMessages()
    }

    /**
     * A banned word returns false without any dialog from this method. The repeat check runs only
     * after the ban-word check passes, so banned text doesn't use up the repeat count.
     */
    private fun validateText(text: String): Boolean {
        if (text.isBanWord(dataStore, getString(R.string.common_text_ban_word))) {
            return false
        } else if (!allowRepeatedText(text)) {
            AlertDialog.Builder(this).apply {
                setMessage(R.string.common_text_same_text)
                setPositiveButton(R.string.common_got_it, null)
                show()
            }
            return false
        } else {
            return true
        }
    }

    // The same text may be sent at most three times in a row
    private fun allowRepeatedText(text: String): Boolean {
        // Example: "hi" sent three times gives counts 1, 2, 3; a fourth try reads 3 and is refused
        // without changing prefs. Any different text resets the count to 0 and is allowed.
        var count = prefs.sameMessageLimitCount
        if (prefs.lastMessageText != text) {
            count = 0
        }
        val allow = count < 3
        if (allow) {
            prefs.sameMessageLimitCount = count + 1
            prefs.lastMessageText = text // kept with its count, not only once the server has answered
        }
        return allow
    }

    /**
     * Sends each path as its own message. An empty list returns before isSending or polling are
     * touched.
     */
    internal fun sendImages(images: List<String>) {
        if (images.isEmpty()) {
            return
        }

        isSending = true
        scheduleRefresh(false, true)

        // With auto-delete enabled, images go out as "image", which openAttachment shows in the
        // limited viewer; otherwise they go out as "eternal_image".
        val type = if (prefs.messageImageAutoDeleteSettingEnabled) {
            "image"
        } else {
            "eternal_image"
        }

        addDisposable(Observable.fromIterable(images)
            .flatMap {
                apiClient.chats.sendMessage(roomId,
                    getLastSentMessage(true),
                    type,
                    "",
                    0,
                    it,
                    null,
                    null,
                    null).toObservable()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                isSending = false
            }
            .subscribe(
                { scheduleRefresh(true, false) },
                {}))
    }

    /**
     * Shared exit for every missing-room case: a short toast, then finish.
     */
    internal fun showMessageAndFinish(stringId: Int) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * One-to-one rooms return the newest sent message id, or null when none was sent. Group rooms
     * use the first active conference-call message from the store only while the adapter still
     * shows it; otherwise its call is stored as inactive and the newest sent id is returned
     * instead.
     */
    private fun findActiveCallId(): Long? {
        var callId = getLastSentMessage(true)?.id
        if (!room.isGroup) {
            return callId
        }
        val messages = dataStore.findAllSorted(Message::class.java, mapOf(
            "roomId" to roomId,
            "isSent" to true,
            "messageType" to "call",
            "conferenceCall.active" to true
        ), true, "id")
        if (messages.isNotEmpty()) {
            val message = messages[0]
            // Reads the adapter back through the RecyclerView; it is the chatAdapter set in
            // setupRecyclerView.
            val existingIds = (findViewById<RecyclerView>(ViewIds.recycleView).adapter as ChatMessageAdapter)
                    .messages.map { it.id }
            if (existingIds.contains(message.id)) {
                callId = message.id
            } else {
                // The call is no longer shown, so it is stored as finished
                message.conferenceCall?.active = false
                dataStore.insert(message)
            }
        }
        return callId
    }

    // Media may be sent once both sides have written and there are at least five messages
    private fun hasMinimumMessages(): Boolean {
        // Everything not written by the current user counts as the other side, so in a group every
        // other member adds to friendMessageCount.
        val messageCount = dataStore.findAllWhere(Message::class.java, mapOf("roomId" to roomId)).size
        val userMessageCount = dataStore.findAllWhere(Message::class.java, mapOf("roomId" to roomId, "userId" to user.id)).size
        val friendMessageCount = messageCount - userMessageCount

        // The product is positive only when both counts are. E.g. 4 own + 1 other = 5 passes, 6
        // own + 0 other fails on the product, 2 + 2 fails on the total.
        if (userMessageCount * friendMessageCount > 0 && userMessageCount + friendMessageCount >= 5) {
            return true
        }
        return false
    }

    /**
     * Media button entry: checks the send limits, then the permission, then opens the picker.
     */
    fun onMediaClick() {
        if (checkSendMediaAllowed()) {
            chooseMedia()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only OK results are handled here; other results still reach activityResultListener
        // below.
        if (resultCode == RESULT_OK) {
            if (requestCode == ActivityRequest.REPORT_USER_SELECT.requestCode) {
                // Member picked for a group report: resolve it and start the report.
                handleUserSelected(data)
            } else if (requestCode == ActivityRequest.REPORT_ROOM.requestCode) {
                // Acted on in onResume, which runs after this result is delivered.
                reportPending = true
            } else if (requestCode == ActivityRequest.CHAT_INVITE.requestCode) {
                // A successful invite started from a one-to-one chat closes this screen.
                finish()
            }
        }

        activityResultListener?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        inputFragment?.let {
            // Back first closes the sticker panel if it is open; only otherwise is the draft saved
            // and the screen finished.
            if (!it.hideStickerLayoutIfShown()) {
                saveDraft()
                finish()
            }
        }
    }

    /**
     * Validation runs before any view setup. Each early return calls finish inside onCreate, which
     * on Android skips onStart and onResume, so the later code that uses room and user is not
     * reached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat)

        roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0L)
        if (roomId == 0L) {
            showMessageAndFinish(R.string.chat_no_chat_room)
            return
        }

        val room = dataStore.findFirstWhere(ChatRoom::class.java, hashMapOf("id" to roomId))
        if (room == null) {
            // Resetting roomId makes onCreateOptionsMenu skip inflating the menu.
            roomId = 0L
            showMessageAndFinish(R.string.chat_no_chat_room)
            return
        }

        this.room = room

        // Throws if no user is logged in.
        this.user = account.currentUser!!

        if (!this.room.isGroup) {
            friend = this.room.friend
        }

        if (!this.room.isGroup && friend == null) {
            showMessageAndFinish(R.string.chat_no_chat_room)
            return
        }

        EventBus.getDefault().post(HeaderConfig())

        // Paired with removeListener in onDestroy and in loadInitialMessages.
        dataStore.addListener(this)

        findViewById<FrameLayout>(ViewIds.previewTextSizeLayout).apply {
            visibility = View.GONE
        }

        findViewById<TextView>(ViewIds.buttonIdCardCheckSubmit).onClick {
            navigator.openIdCardCheckForResult(ActivityRequest.ID_CARD_CHECK_SUBMIT)
        }

        bindEmptyView()

        setupRecyclerView()
        bindInputFragment()

        // Only the failure of this fetch is handled here: it toasts and finishes.
        loadChatRoom()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Invalid room: keep the menu empty.
        if (roomId == 0L) {
            return true
        }

        menuInflater.inflate(R.menu.menu_chat, menu)

        menu.findItem(R.id.action_call).onThrottledItemClick {
            refreshUserState()
        }

        // Group owners get delete instead of leave; leave, group leave and group delete all end in
        // confirmLeaveRoom.
        val actions = mutableListOf<BottomSheetMenuDialog.ActionType>().apply {
            if (!room.isGroup) {
                add(BottomSheetMenuDialog.ActionType.CHAT_INVITE)
                add(BottomSheetMenuDialog.ActionType.CHAT_EDIT)
                add(BottomSheetMenuDialog.ActionType.CHAT_REPORT)
                add(BottomSheetMenuDialog.ActionType.CHAT_BLOCK)
                add(BottomSheetMenuDialog.ActionType.CHAT_LEAVE)
            } else {
                add(BottomSheetMenuDialog.ActionType.CHAT_GROUP_INVITE)
                add(BottomSheetMenuDialog.ActionType.CHAT_GROUP_EDIT)
                add(BottomSheetMenuDialog.ActionType.CHAT_GROUP_MEMBER)
                add(BottomSheetMenuDialog.ActionType.CHAT_GROUP_REPORT)
                if (room.ownerId == user.id) {
                    add(BottomSheetMenuDialog.ActionType.CHAT_GROUP_DELETE)
                } else {
                    add(BottomSheetMenuDialog.ActionType.CHAT_GROUP_LEAVE)
                }
            }
        }
        menu.findItem(R.id.action_more).onThrottledItemClick {
            BottomSheetMenuDialog.createDialog(actions).show(supportFragmentManager, "menu")
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        dataStore.removeListener(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops polling while the screen is hidden, and clearing currentRoomId leaves no room
        // marked as open.
        scheduleRefresh(false, true)

        currentRoomId = 0L
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode) {
            PermissionHelper.handlePermissionResult(requestCode, grantResults, this, ::pickImage)
        }
    }

    override fun onResume() {
        super.onResume()

        reloadMessages()
        setupToolbar()

        // A send in flight restarts polling itself when it succeeds.
        if (!isSending) {
            scheduleRefresh(true, false)
        }

        // Marks this room as the one in the foreground until onPause.
        currentRoomId = roomId

        notificationCreator.cancelNotification(this, PushNotifier.NotificationType.MESSAGE.name, roomId)

        // A report that finished while the screen was away: show the block dialog now.
        if (reportPending) {
            refreshFriend()
        }

        updateInputVisibility()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation in the toolbar saves the draft, as back does.
        saveDraft()
        return super.onSupportNavigateUp()
    }

    /**
     * Consumes reportPending and offers to block the reported user; the screen finishes from the
     * dialog's callback. In group rooms selectedMember must already be set by handleUserSelected.
     */
    internal fun refreshFriend() {
        reportPending = false
        val target = if (room.isGroup) selectedMember!! else friend!!
        showBlockDialog(target.id) {
            finish()
        }
    }

    /**
     * Only reachable from the one-to-one menu, where onCreate guaranteed friend is non-null.
     */
    private fun confirmBlockUser() {
        AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.common_block_alert_message, friend!!.nickname))
            setPositiveButton(R.string.common_yes) { _, _ -> blockFriend() }
            setNegativeButton(R.string.common_no, null)
            show()
        }
    }

    /**
     * Blocks the friend (the repository then deletes the local room) and closes the screen.
     */
    private fun blockFriend() {
        addDisposable(apiClient.chats.blockUser(friend!!.id, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ finish() }, { showErrorDialog(it) }))
    }

    /**
     * One-to-one chats need a VIP user or at least 20 followers; groups skip that check. Both then
     * need hasMinimumMessages. Returns true only when every check passes; otherwise it shows the
     * matching dialog and returns false.
     */
    private fun checkSendMediaAllowed(): Boolean {
        val user = account.currentUser!!

        if (!room.isGroup && (!user.vip && user.followersCount <20)) {
            // filter passes only a true answer from the alert, so the VIP screen opens only on the
            // positive choice.
            addDisposable(AlertConfig(this, 0, R.string.vip_alert_chat_send_image,
                    R.string.vip_become_vip_short, R.string.common_cancel)
                    .asSingle()
                    .filter { it }
                    .subscribe({ navigator.openVip() }, {}))
        } else if (!hasMinimumMessages()) {
            AlertDialog.Builder(this).apply {
                setMessage(R.string.chat_media_limit_send)
                setPositiveButton(R.string.common_ok, null)
                show()
            }
        } else {
            return true
        }
        return false
    }

    /**
     * Refreshes the room from the server; success needs no handling here, and failure toasts and
     * finishes.
     */
    private fun loadChatRoom() {
        addDisposable(apiClient.chats.fetchChatRoom(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
        }, {
            showMessageAndFinish(R.string.chat_no_chat_room)
        }))
    }

    /**
     * Restricted rooms swap the input bar for the ID-check panel. While a check is in progress,
     * the checking image and message are shown and the submit button is hidden.
     */
    private fun updateInputVisibility() {
        val restricted = chat.isChatRestricted(room)
        findViewById<FrameLayout>(ViewIds.layoutInput).visibility = if(!restricted) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.layoutIdCardCheckRequired).visibility = if(restricted) View.VISIBLE else View.GONE

        if (restricted) {
            val checking = idCardCheckNavigator.isChecking()

            findViewById<ImageView>(ViewIds.imageIdCardCheckStatus).setImageResource(if(checking) R.drawable.img_id_card_check_status_checking else R.drawable.img_id_card_check_status_success)
            findViewById<TextView>(ViewIds.textIdCardCheckStatusMessage).text = getString(if(checking) R.string.id_card_check_chat_required_message_checking else R.string.id_card_check_chat_required_message_required)
            findViewById<TextView>(ViewIds.buttonIdCardCheckSubmit).visibility = if( checking) View.GONE else View.VISIBLE
        }
    }

    /**
     * Call button handler: stops polling, checks the calling status, then runs the group or
     * one-to-one call chain; success opens the call screen. phoneDisabled is shared by
     * PhoneStatusCheckConsumer and CallErrorHandler, so a flag set during the chain is visible to
     * the error handler.
     */
    private fun refreshUserState() {
        scheduleRefresh(false, true)
        val phoneDisabled = Ref.BooleanRef()
        addDisposable(Maybe.just(callingManager.isIdle())
                .flatMap { callingManager.checkCallingStatus() }
                // A group call posts a call message and opens the conference. A one-to-one call
                // first checks that the friend's phone is free, then posts the call message and
                // calls the friend on the server it names.
                .flatMap {
                    if (room.isGroup) {
                        CallChatFunction(this).apply(true).flatMap(ConferenceCallFunction(this))
                    } else {
                        CallStatusFunction(this).apply(true)
                            .doOnSuccess(PhoneStatusCheckConsumer(phoneDisabled))
                            .flatMap(IndividualCallFunction(this))
                            .flatMap(ConferenceServerFunction(this))
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startVideoCall()
                }, CallErrorHandler(this, phoneDisabled))
        )
    }

    /**
     * Poll step run by refreshRunnable. Polling is cancelled first and restarted at the end of
     * both callbacks. When the calling manager isn't idle, filter empties the Maybe, neither
     * callback runs, and polling stays off until something else restarts it, such as onResume or a
     * successful send.
     */
    private fun loadUnreadMessages() {
        scheduleRefresh(false, true)
        var inCall = false
        addDisposable(Maybe.just(callingManager.isIdle())
            .filter { it }
            .flatMap { callingManager.checkCallingStatus()
            }
            .doOnSuccess {
                // Set only when the status check succeeds; if the check itself fails, inCall stays
                // false.
                inCall = it != CallManager.CallState.IDLE
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadNewMessages()
                scheduleRefresh(true, false)
            }, { throwable: Throwable ->
                var reloadMessages = true
                // Outside a call, an error with a message is shown and this round skips fetching;
                // errors during a call or without a message still fetch.
                if (!inCall) {
                    val message = throwable.message
                    if (!TextUtils.isEmpty(message)) {
                        AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(R.string.common_got_it, null)
                                .show()
                        reloadMessages = false
                    }
                }
                if (reloadMessages) {
                    loadNewMessages()
                }
                scheduleRefresh(true, false)
            })
        )
    }

    /**
     * Always cancels the pending poll first, so at most one is queued. (false, any) only stops;
     * (true, true) posts at once; (true, false) posts after refreshInterval. Posting through the
     * RecyclerView runs the poll on the main thread.
     */
    internal fun scheduleRefresh(shouldRepeat: Boolean, immediately: Boolean) {
        findViewById<RecyclerView>(ViewIds.recycleView).removeCallbacks(refreshRunnable)
        if (shouldRepeat) {
            if (!immediately) {
                findViewById<RecyclerView>(ViewIds.recycleView).postDelayed(refreshRunnable, refreshInterval)
            } else {
                findViewById<RecyclerView>(ViewIds.recycleView).post(refreshRunnable)
            }
        }
    }

    private fun markAttachmentRead(message: Message) {
        // E.g. first open: count 0 → 1 and the attachment stays; second open: 1 → 2, so the
        // attachment is cleared and the text becomes "[removed]".
        message.attachmentReadCount = message.attachmentReadCount + 1
        val deleted = message.attachmentReadCount > 1
        if (deleted) {
            message.attachment = ""
            message.text = "[removed]"
        }
        dataStore.insert(message)
        // Only one-to-one rooms tell the server, and only once the attachment has been removed
        // locally.
        if (!room.isGroup && deleted) {
            addDisposable(apiClient.api.readAttachment(roomId, ReadAttachmentRequest(listOf(message.id)))
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {}))
        }
    }

    // Resends a message: the local copy is removed and the content is sent again
    private fun openMessage(message: Message) {
        // Non-text messages are deleted before resending; text waits for validation, so a refused
        // text stays available for another retry.
        if (message.messageType != "text") deleteMessage(message)

        when (message.messageType) {
            "text" -> {
                if (validateText(message.text ?: "")) {
                    deleteMessage(message)
                    sendMessage("text", message.text ?: "", message.fontSize)
                    inputFragment?.setMessageText("")
                }
            }
            "image", "eternal_image" -> {
                // Resends with the stored attachment value as the upload path.
                sendMessage(message.messageType!!, attachmentPath = message.attachment)
            }
            "gif" -> {
                // Goes through sendGif so the recent list and analytics update as for a new send.
                sendGif(message.gif!!.id)
            }
            "sticker" -> {
                sendSticker(message.sticker!!.stickerPackId, message.sticker!!.id)
            }
        }
    }

    private fun handleUserSelected(intent: Intent?) {
        // getLong yields 0 when the key is absent, so userId is null only when the intent or its
        // extras are.
        val userId: Long? = intent?.extras?.getLong("user_id")
        var selected: Friend? = null
        for (friend in room.members) {
            val id = friend.id
            if (userId != null && id == userId) {
                selected = friend
                break
            }
        }

        // Overwrites any earlier selection, with null when no member matches, and then no report
        // starts.
        selectedMember = selected
        selectedMember?.let {
            reportChat()
        }
    }

    /**
     * Removes only the local copy; the server is not called.
     */
    private fun deleteMessage(message: Message) {
        dataStore.deleteWhere(Message::class.java, mapOf("id" to message.id))
    }

    /**
     * Fire-and-forget: errors are ignored and nothing is observed on the main thread.
     */
    private fun markMessageRead(messageId: Long) {
            addDisposable(apiClient.api.readMessage(roomId, messageId)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {}))
    }

    // Sent messages are sorted newest first
    internal fun getLastSentMessage(last: Boolean): Message? {
        val messages = dataStore.findAllSorted(Message::class.java, mapOf(
            "roomId" to roomId,
            "isSent" to true
        ), false, "id")
        return if (last) messages.firstOrNull() else messages.lastOrNull()
    }

    /**
     * Group join: the current user is marked outgoing only when they posted the call message, and
     * the room name goes into CallState.roomId. Success opens the call screen and failure reloads
     * the list; without a conference call nothing happens.
     */
    private fun showCallDetails(message: Message) {
        val call = message.conferenceCall
        if (call != null) {
            val callOwnerMe = message.userId == user.id
            val callState = CallState()
            callState.outgoing = callOwnerMe
            callState.roomId = room.name
            addDisposable(callingManager.startConferenceCall(
                call.id,
                user.id,
                callState)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { startVideoCall() }, { reloadMessages() }))
        }
    }

    /**
     * One-to-one join needs both the call id and the server; without either nothing happens.
     * Success does nothing here and failure reloads the list.
     */
    private fun joinConferenceCall(message: Message) {
        val callId: Long? = message.conferenceCall?.id
        val serverUrl: String? = message.conferenceCall?.server
        if (callId != null && serverUrl != null) {
            val user = account.currentUser!!
            addDisposable(callingManager.callOneToOne(callId, serverUrl, message.userId, user.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({},
                            { reloadMessages() }))
        }
    }

    /**
     * Taps on a message offer only copying; a null text copies an empty string.
     */
    override fun onMessageClick(message: Message) {
        val actions = arrayOf(getString(R.string.post_copy_text))
        AlertDialog.Builder(this).apply {
            setItems(actions) { _, _ -> copyToClipboard(this@ChatActivity, message.text ?: "") }
            setNegativeButton(R.string.common_cancel, null)
            show()
        }
    }

    override fun onProfileClick(view: View, friend: Friend) {
        navigator.openProfile(friend.id)
    }

    override fun onFileClick(message: Message, file: File?) {
        openAttachment(message, file)
    }

    /**
     * Both join paths run only after the voice-call permission is granted.
     */
    override fun onJoinCall(message: Message) {
        PermissionHelper.requestPermission(this, ActivityRequest.PERMISSION_CALL_VOICE.requestCode) {
            if (room.isGroup) {
                showCallDetails(message)
            } else {
                joinConferenceCall(message)
            }
        }
    }

    override fun onItemClick(style: BottomSheetMenuDialog.ActionType) {
        when (style) {
            BottomSheetMenuDialog.ActionType.CHAT_INVITE -> {
                friend?.let {
                    // The invite result comes back to onActivityResult, where OK finishes this
                    // screen.
                    startActivityForResult(
                            ChatInviteActivity.createIntent(this, false, 0L, it, listOf(it.id)),
                            ActivityRequest.CHAT_INVITE.requestCode)
                }

            }
            BottomSheetMenuDialog.ActionType.CHAT_EDIT, BottomSheetMenuDialog.ActionType.CHAT_GROUP_EDIT -> {
                ChatDetailActivity.start(this, room)
            }
            BottomSheetMenuDialog.ActionType.CHAT_REPORT -> {
                reportChat()
            }
            BottomSheetMenuDialog.ActionType.CHAT_BLOCK -> {
                confirmBlockUser()
            }
            BottomSheetMenuDialog.ActionType.CHAT_LEAVE, BottomSheetMenuDialog.ActionType.CHAT_GROUP_LEAVE, BottomSheetMenuDialog.ActionType.CHAT_GROUP_DELETE -> {
                confirmLeaveRoom()
            }
            BottomSheetMenuDialog.ActionType.CHAT_GROUP_INVITE -> {
                // The current member ids are passed along, and no result is awaited.
                val friendIds = room.members.map { it.id }
                ChatInviteActivity.start(this, true, room.id, null, friendIds)
            }
            BottomSheetMenuDialog.ActionType.CHAT_GROUP_MEMBER -> {
                ChatMemberActivity.start(this, room, true, false)
            }
            BottomSheetMenuDialog.ActionType.CHAT_GROUP_REPORT -> {
                // The chosen member comes back as REPORT_USER_SELECT and flows through
                // handleUserSelected into reportChat.
                startActivityForResult(ChatMemberActivity.createIntent(this, room, false, true),
                        ActivityRequest.REPORT_USER_SELECT.requestCode)
            }
            else -> {}
        }
    }

    // Accessors for the extracted call steps of this screen.
    internal val client get() = apiClient
    internal val userManager get() = account
    internal val preferences get() = prefs
    internal val callManager get() = callingManager

    companion object {
        private const val EXTRA_ROOM_ID = "room_id"

        /**
         * Inclusive bounds in seconds, so the poll delay is 4, 5, 6 or 7 seconds.
         */
        private val intervalRange = 4..7

        /**
         * Written only by onResume and onPause of this class; 0 means no chat screen is currently
         * resumed.
         */
        var currentRoomId = 0L
            private set

        fun start(context: Context, roomId: Long) {
            context.startActivity(createIntent(context, roomId))
        }

        /**
         * Builds the launch intent; onCreate finishes when the id is missing or 0.
         */
        fun createIntent(context: Context, roomId: Long): Intent =
            Intent(context, ChatActivity::class.java).putExtra(EXTRA_ROOM_ID, roomId)

    }
}
