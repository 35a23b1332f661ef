package com.zalvaza.himabu.repository

import app.device.TimeUtil
import app.util.ignoreResult
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.custom.EmptyRequestBody
import com.zalvaza.himabu.api.error.CustomException
import com.zalvaza.himabu.api.request.GroupChatRequest
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetChatRoomResponse
import com.zalvaza.himabu.api.response.GetChatRoomsResponse
import com.zalvaza.himabu.api.response.GetGifsDataResponse
import com.zalvaza.himabu.api.response.GetMessagesResponse
import com.zalvaza.himabu.api.response.GetStickerPacksResponse
import com.zalvaza.himabu.api.response.SendMessageResponse
import com.zalvaza.himabu.chat.ChatImageCache
import com.zalvaza.himabu.chat.sticker.StickerDownloadManager
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.extension.canPerformAction
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.model.realm.ChatRoomDraft
import com.zalvaza.himabu.model.realm.GifImage
import com.zalvaza.himabu.model.realm.Message
import com.zalvaza.himabu.model.realm.Sticker
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.values.GroupConfig
import io.realm.RealmObject
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * interacts with network requests for chat rooms.
 */
class ChatRoomRepository constructor(
        internal val filesDir: File,
        internal val prefs: AppPreferences,
        internal val dataStore: RealmStore<RealmObject>,
        internal val account: SessionManager,
        private val api: HimabuApi,
        private val userInteractor: UserRepository2,
        internal val stickerDownloadManager: StickerDownloadManager
) {

    /**
     * creates a chat room with the user, unless the chat room creation limit is reached
     */
    private fun getOrCreateChatRoom(user: User, chatId: Long?): Maybe<GetChatRoomResponse> {
        // The creation limit is checked before any network call. Over the limit, this fails
        // without contacting the server.
        if (!account.currentUser.canPerformAction(prefs)) {
            return Maybe.error(CustomException(R.string.error_over_create_chat_room))
        }
        // The third argument is true only when a chatId is given. The call fails if no reply
        // arrives within thirty seconds, the app's network timeout.
        return api.createChatRoom(user.id, chatId, chatId != null)
                .timeout(30, TimeUnit.SECONDS)
                .flatMap(OpenChatRoomAfterCreate(this))
                .doOnSuccess(RefreshChatRoom(this))
    }

    /**
     * locally deletes chat room
     * @param roomId chat room id
     */
    internal fun deleteLocalChatRoom(roomId: Long) {
        // Clears the room's cached images, then its messages, the room itself and its draft, all
        // matched by room id.
        ChatImageCache.clearRoomImages(filesDir, roomId)
        dataStore.apply {
            deleteWhere(Message::class.java, mapOf("roomId" to roomId))
            deleteWhere(ChatRoom::class.java, mapOf("id" to roomId))
            deleteWhere(ChatRoomDraft::class.java, mapOf("id" to roomId))
        }
    }

    /**
     * refreshes the chat rooms and saves them
     */
    fun refreshChatRooms(roomId: Long): Maybe<GetChatRoomsResponse> {
        // Rooms are saved only on success. Errors pass through unchanged.
        return api.refreshChatRooms(roomId).doOnSuccess(ChatRoomsConsumer(this))
    }

    /**
     * removes chat room
     */
    fun removeChatRoom(roomId: Long): Maybe<EmptyResponse> {
        // The local copy is deleted only after the server confirms removal, and that runs on the
        // main thread.
        return api.removeChatRoom(listOf(roomId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(DeleteChatRoomOnSuccess(this, roomId))
    }

    /**
     * counts the chat rooms created within the current hour.
     */
    private fun recordSession() {
        // The count window resets once more than one hour has passed since it started. Example:
        // with a start of 0 ms, a call at 3,600,001 ms resets the count, then stores 1. A call at
        // exactly 3,600,000 ms still counts in the old window.
        EventBus.getDefault().post(GroupConfig())
        val millis = TimeUtil.nowMillis()
        var startHour = prefs.createChatRoomLimitHour
        var hourLimit = prefs.createChatRoomHourLimitCount

        if (millis - startHour > TimeUnit.HOURS.toMillis(1)) {
            hourLimit = 0
            startHour = millis
        }

        // Counts this creation, so the first call of a new window stores 1.
        hourLimit++

        prefs.createChatRoomLimitHour = startHour
        prefs.createChatRoomHourLimitCount = hourLimit
    }

    /**
     * returns the local chat room with the user, or creates one if none exists.
     */
    fun getChatRoomWithUser(user: User, chatId: Long?=null): Maybe<GetChatRoomResponse> {
        // Throws if no user is signed in.
        val currentUser = account.currentUser!!
        // Matches only rooms between this friend and the current user.
        val rooms = dataStore
                .findAllSorted(ChatRoom::class.java,
                        mapOf("friendId" to user.id,
                                "userId" to currentUser.id),
                        false,
                        "updatedAt")
        return if (rooms.isNotEmpty()) {
            // Returns the first stored match without any network call. chatId is ignored on this
            // path.
            Maybe.just(GetChatRoomResponse(rooms[0]))
        } else {
            getOrCreateChatRoom(user, chatId)
        }
    }

    /**
     * fetches the chat room.
     * @param roomId chat room id
     */
    fun getChatRoom2(roomId: Long): Maybe<GetChatRoomResponse> {
        return api.getChatRoom(roomId).doOnSuccess(SaveChatRoomForUser(this))
    }

    /**
     * this will remove the user from the group chat room
     * @param roomId chat room id
     * @param userId chat user id
     */
    fun kickUserFromChatRoom(roomId: Long, userId: Long): Maybe<EmptyResponse> {
        val kickMemberRequest = GroupChatRequest(listOf(userId))
        return api.kickUsersFromChatRoom(roomId, kickMemberRequest)
                .doOnSuccess(RemoveMemberConsumer(this, roomId, userId))
    }

    /**
     * create a group chat room
     * @param userList list of friend ids
     * @param name group chat name
     * @param emoji selected emoji/local emoji image
     */
    fun createGroupChatRoom(userList: List<User>, name: String, emoji: RequestBody?): Maybe<GetChatRoomResponse> {
        // A single user is handled as a one-to-one chat, so name and emoji are not used. An empty
        // list takes the group path with no member ids.
        return if (userList.size == 1) {
            getChatRoomWithUser(userList[0])
        } else {
            if (!account.currentUser.canPerformAction(prefs)) {
                Maybe.error(CustomException(R.string.error_over_create_chat_room))
            } else {
                val memberIds = userList.map { it.id }
                api.createGroupChatRoom(name, memberIds, emoji)
                        .flatMap(FetchChatRoomAfterCreate(this))
                        .doOnSuccess(OnChatRoomLoaded(this))
            }
        }
    }

    /**
     * calls the server to get sticker packs data.
     */
    fun getStickerPacks(): Maybe<GetStickerPacksResponse> {
        // Resubscribes up to 5 times after an error, so up to 6 requests in total, before the
        // error reaches the caller.
        return api.getStickerPacks()
                .retry(5)
                .doOnSuccess(StickerPacksConsumer(this))
    }

    /**
     * edits the chat room; an [EmptyRequestBody] cover deletes the background.
     */
    fun editChatRoom(roomId: Long, name: String?, emoji: RequestBody?, cover: RequestBody?, alert: Boolean?): Maybe<GetChatRoomResponse> {
        var finalCover = cover
        var emptyCover = false
        val nameAssigned = name != null || emoji != null || (cover != null && cover !is EmptyRequestBody)
        // An EmptyRequestBody is a marker, not an upload. It is sent as null and instead triggers
        // a separate background-delete request.
        if (finalCover is EmptyRequestBody) {
            finalCover = null
            emptyCover = true
        }
        var request: Maybe<EmptyResponse> = api.editChatRoom(roomId, name, emoji, finalCover)
        if (emptyCover) {
            val nextRequest = api.deleteChatRoomBackground(roomId)
            request = if (nameAssigned) {
                request.flatMap(ConstantObservableMapper<Any, EmptyResponse>(nextRequest))
            } else {
                nextRequest
            }
        }
        if (alert != null) {
            // true is sent as 1 and false as 0. A null alert leaves notification settings
            // untouched.
            val setNotificationSettingsRequest = api.setChatRoomNotificationSettings(roomId, if (alert) 1 else 0)
            request = if (nameAssigned || emptyCover)
                request.flatMap(SwitchObservableMapper<Any, EmptyResponse>(setNotificationSettingsRequest))
            else
                setNotificationSettingsRequest
        }
        // Whatever the chain ends with, the room is then fetched and saved, so callers get the
        // updated room.
        return request
                .flatMap(FetchChatRoomMapper<Any, Any>(this, roomId))
    }

    /**
     * this will fetch all the chat rooms.
     */
    fun getAllChatRooms(loadAfterId: Long?): Maybe<GetChatRoomsResponse> {
        // Results are saved only on success.
        return api.getAllChatRooms(loadAfterId)
                .doOnSuccess(SaveChatRooms(this))
    }

    /**
     * blocks the user and deletes the local chat room.
     */
    fun blockUser(friendId: Long, roomId: Long): Maybe<EmptyResponse> {
        // The local room is deleted only after the block succeeds.
        return userInteractor.blockUser(friendId)
                .doOnSuccess(DeleteChatRoomOnSuccess(this, roomId))
    }

    /**
     * fetches the chat room messages.
     * @param roomId chat room id
     */
    fun getMessages(
            roomId: Long,
            newMessages: Long? = null,
            olderMessages: Long? = null
    ): Maybe<GetMessagesResponse> {
        return api.getMessages(roomId, newMessages, olderMessages)
                .doOnSuccess(MessagesSaveConsumer(this, roomId))
    }

    /**
     * sends message to chat room
     * @param roomId chat room id
     */
    fun sendMessage(
            roomId: Long,
            oldMessage: Message?,
            messageType: String,
            text: String="",
            size: Int=0,
            path: String?=null,
            gifId: Long?=null,
            replyToMessageId: Long?=null,
            stickerId: Long?=null
    ): Maybe<SendMessageResponse> {

        // The send time also serves as the local message id. The success and error consumers below
        // find the pending message by it.
        val sentTime = TimeUtil.nowMillis()

        val image = if (path == null) {
            null
        } else {
            // The file is always sent with the image/jpeg type.
            RequestBody.create(MediaType.parse("image/jpeg"), File(path))
        }
        val m = Message()
        m.id = sentTime
        val currentUser = account.currentUser!!
        m.userId = currentUser.id
        m.roomId = roomId
        m.messageType = messageType
        m.text = text
        m.fontSize = size
        m.attachment = path
        m.createdAt = TimeUtil.nowSeconds()

        // gif messages require gifId and sticker messages require stickerId. A null id throws
        // before anything is stored.
        when (messageType) {
            "gif" -> {
                m.gif = dataStore.findFirstWhere(
                        GifImage::class.java,
                        mapOf("id" to gifId!!)
                )
            }

            "sticker" -> {
                m.sticker = dataStore.findFirstWhere(
                        Sticker::class.java,
                        mapOf("id" to stickerId!!)
                )
            }
        }

        // The message is stored before the request, so it exists locally even if sending fails.
        dataStore.insert(m)

        val path1 = api.sendMessage(roomId, messageType, text, size, gifId, image, replyToMessageId, stickerId)
        // The success and error handlers run on the main thread. SendMessageMapper then runs on
        // the io scheduler.
        return path1
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(MessageSentConsumer(this, sentTime, messageType, text, path, roomId))
                .doOnError(MessageErrorConsumer(this, sentTime))
                .observeOn(Schedulers.io())
                .flatMap(SendMessageMapper(this, roomId, oldMessage))
    }

    /**
     * For group rooms, ownerId is set from the owner object and left unchanged if there is none.
     * One-to-one rooms use the current user as owner.
     */
    internal fun assignRoomMembers(room: ChatRoom, user: User) {
        room.userId = user.id
        if (room.isGroup) {
            val owner = room.owner
            if (owner != null)
                room.ownerId = owner.id
        } else {
            room.ownerId = room.userId
        }
        // The friend is the first member who is not the current user. If there is none, friendId
        // is left unchanged.
        if (!room.isGroup)
            for (friend in room.members)
                if (friend.id != user.id) {
                    room.friendId = friend.id
                    break
                }
    }

    internal fun saveChatRooms(response: GetChatRoomsResponse) {
        // An empty list leaves the store untouched.
        if (response.chatRooms.isEmpty())
            return
        val currentUser = account.currentUser
        for (room in response.chatRooms) {
            // Throws if no user is signed in, but only when at least one room was returned.
            assignRoomMembers(room, currentUser!!)
        }
        dataStore.apply { insertAll(response.chatRooms) }
    }

    /**
     * fetches the specific chat room.
     * @param roomId chat room id
     */
    fun fetchChatRoom(roomId: Long): Maybe<GetChatRoomResponse> {
        // Unlike getChatRoom2, nothing is saved here. Errors are passed to HandleRoomNotFound.
        return api.getChatRoom(roomId).doOnError(HandleRoomNotFound(this, roomId))
    }

    /**
     * fetches and saves gifs data from networking.
     */
    fun getGifsData(): Maybe<GetGifsDataResponse> {
        // Retries up to 5 times, as for sticker packs.
        return api.getGifsData()
                .retry(5)
                .doOnSuccess(SaveGifCategories(this))
    }

    /**
     * refreshes the stored gif categories in the background; a failure keeps the stored ones.
     */
    internal fun loadGifCategories() {
        getGifsData()
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
                .ignoreResult("gif categories are read from the store")
    }

    /**
     * add user to chat room
     * @param roomId chat room id
     * @param userList user list with user id and name
     */
    fun inviteUsers(
            roomId: Long,
            userList: List<User>
    ): Maybe<EmptyResponse> {
        // Ids keep the order of userList. Duplicates are not removed.
        val usersIds = ArrayList<Long>()
        for (user in userList) {
            usersIds.add(user.id)
        }

        val request = GroupChatRequest(usersIds)
        return api.inviteToGroupChatRoom(roomId, request)
                .doOnSuccess(AddMembersConsumer(this, roomId, userList))
    }
}
