/*
 * Lets the user pick users in a UserInviteFragment and then either adds them to an existing room
 * or makes a group chat with them. The fragment reports each selection through onUsersSelected,
 * which stores it and rebuilds the menu. The menu's invite item hands the click to
 * InviteMenuClickListener, while inviteUsers and createChat send the chosen list to the chats API.
 * The activity's disposables own these requests. Search text typed in the action bar is forwarded
 * to the fragment.
 */
package com.zalvaza.himabu.chat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SearchTextActivity
import com.zalvaza.himabu.base.fragment.BaseUserSelectionFragment
import com.zalvaza.himabu.common.fragment.UserInviteFragment
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.Friend
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Picks followed users for a chat. In invite mode they join the room "room_id"; otherwise a new
 * group chat is made with them (and with the friend of the one-to-one room it was opened from).
 */
class ChatInviteActivity : SearchTextActivity(), BaseUserSelectionFragment.UserSelectionListener {

    internal var inviteMode = false
    /**
     * Both are read from the start intent in onCreate; a null roomId stands for the 0 default,
     * meaning no room was given.
     */
    internal var roomId: Long? = null
    /**
     * Replaced as a whole by each fragment callback, never appended to; it starts empty, so the
     * menu shows a disabled item before any choice.
     */
    internal var selectedUsers: List<User> = emptyList()
    private var friend: Friend? = null
    private var inviteFragment: UserInviteFragment? = null

    override fun getSearchHint(): String = getString(R.string.common_search_by_nickname)

    /**
     * Does nothing while inviteFragment is still null.
     */
    override fun onSearch(query: String) {
        inviteFragment?.search(query)
    }

    override fun onUsersSelected(users: List<User>?) {
        // A null list from the fragment is stored as empty, so the count drops to 0 and the item
        // is disabled.
        this.selectedUsers = users.orEmpty()
        // The invite button shows the count and is enabled only with a selection.
        invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_invite)
        setTitle(R.string.common_invite)

        inviteMode = intent.getBooleanExtra(EXTRA_INVITE_MODE, false)
        // getLongExtra falls back to 0 when the extra is absent, and takeIf turns that 0 into
        // null, so an intent built with roomId 0 reads as no room.
        roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0L).takeIf { it != 0L }
        // The friend travels as JSON and is rebuilt with the Realm-aware parser; without the extra
        // it stays null and createChat adds no one.
        friend = intent.getStringExtra(EXTRA_FRIEND)?.let { AppUtils.fromJsonWithRealm(it, Friend::class.java) }

        // Users already in the room are not offered again.
        inviteFragment = UserInviteFragment.newInstance(intent.getLongArrayExtra(EXTRA_EXCLUDE))
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, inviteFragment!!, "fragment")
            .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Calling super first inflates the search item, so the invite item comes after it.
        super.onCreateOptionsMenu(menu)
        val size = selectedUsers.size
        // With three selected users the title is the invite string followed by "(3)"; with none,
        // no suffix is added.
        menu.add(getString(R.string.common_invite) + if (size > 0) "($size)" else "").apply {
            isEnabled = size > 0
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener(InviteMenuClickListener(this@ChatInviteActivity))
        }
        return true
    }

    fun inviteUsers(roomId: Long, users: List<User>) {
        addDisposable(apiClient.chats.inviteUsers(roomId, users)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(InviteSuccessConsumer(this), InviteFailDialogConsumer(this)))
    }

    /**
     * The new group is named after its members, and opens once it exists.
     */
    fun createChat(users: MutableList<User>) {
        // Prepends the friend at index 0 only when no selected user already has the friend's id,
        // so the friend is never listed twice; the Friend becomes a User by a JSON round trip. The
        // caller's list is changed in place.
        friend?.let { friend ->
            if (users.none { it.id == friend.id }) {
                users.add(0, AppUtils.fromJsonWithRealm(AppUtils.toJsonForRealm(friend), User::class.java))
            }
        }
        // A null nickname gives an empty part: "A", null, "B" becomes "A, , B".
        val name = users.joinToString(", ") { it.nickname.orEmpty() }
        addDisposable(apiClient.chats.createGroupChatRoom(users, name, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                setResult(RESULT_OK)
                // The new room opens only if the response carries a chat; either way RESULT_OK is
                // already set and the screen finishes.
                response.chat?.let { ChatActivity.start(this, it.id) }
                finish()
            }, InviteFailDialogConsumer(this)))
    }

    companion object {
        private const val EXTRA_INVITE_MODE = "invite_mode"
        private const val EXTRA_ROOM_ID = "room_id"
        private const val EXTRA_FRIEND = "friend"
        private const val EXTRA_EXCLUDE = "exclude"

        /**
         * roomId is always put, and onCreate maps 0 to null; excludeIds goes as a long array for
         * the fragment.
         */
        fun createIntent(context: Context, inviteMode: Boolean, roomId: Long, friend: Friend?, excludeIds: List<Long>): Intent =
            Intent(context, ChatInviteActivity::class.java)
                .putExtra(EXTRA_INVITE_MODE, inviteMode)
                .putExtra(EXTRA_ROOM_ID, roomId)
                .putExtra(EXTRA_FRIEND, friend?.toJson())
                .putExtra(EXTRA_EXCLUDE, excludeIds.toLongArray())

        fun start(context: Context, inviteMode: Boolean, roomId: Long, friend: Friend?, excludeIds: List<Long>) {
            context.startActivity(createIntent(context, inviteMode, roomId, friend, excludeIds))
        }
    }
}
