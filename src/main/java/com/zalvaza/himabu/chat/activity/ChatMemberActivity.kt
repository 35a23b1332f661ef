/*
 * Hosts a ChatMemberFragment for a room passed in the intent as JSON, and in select mode returns
 * the tapped member's id to the caller. onCreate rebuilds the room and adds the fragment on a
 * fresh start only. onMemberSelected, called with the chosen user, sets the result and closes the
 * screen. createIntent and start build the intent from the room, the edit flag and the select
 * flag.
 */
package com.zalvaza.himabu.chat.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.chat.fragment.ChatMemberFragment
import com.zalvaza.himabu.extension.realmFromJson
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.model.realm.User

/**
 * The members of a chat room. In select mode a tapped member is returned to the caller as
 * "user_id" with RESULT_OK (the report flow of ChatActivity and ChatDetailActivity reads it).
 */
class ChatMemberActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        val roomJson = intent.getStringExtra(EXTRA_ROOM)
        // Without a room there is nothing to list, so the screen closes before any fragment is
        // added.
        if (roomJson == null) {
            finish()
            return
        }
        val selectMode = intent.getBooleanExtra(EXTRA_SELECT_MODE, false)
        setTitle(R.string.chat_menu_group_member)
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and the room JSON is not parsed again.
        if (savedInstanceState == null) {
            val room = ChatRoom().realmFromJson(roomJson)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ChatMemberFragment.newInstance(
                    room, intent.getBooleanExtra(EXTRA_CAN_EDIT, false), selectMode))
                .commit()
        }
    }

    fun onMemberSelected(user: User) {
        // The result carries only the user's id, not the user object.
        setResult(Activity.RESULT_OK, Intent().putExtra("user_id", user.id))
        finish()
    }

    companion object {
        private const val EXTRA_ROOM = "room"
        private const val EXTRA_CAN_EDIT = "can_edit"
        private const val EXTRA_SELECT_MODE = "is_select_mode"

        /**
         * The room goes as JSON through toJson, which onCreate reads back with realmFromJson;
         * canEdit and selectMode fall back to false there if absent.
         */
        fun createIntent(context: Context, room: ChatRoom, canEdit: Boolean, selectMode: Boolean): Intent =
            Intent(context, ChatMemberActivity::class.java)
                .putExtra(EXTRA_ROOM, room.toJson())
                .putExtra(EXTRA_CAN_EDIT, canEdit)
                .putExtra(EXTRA_SELECT_MODE, selectMode)

        fun start(context: Context, room: ChatRoom, canEdit: Boolean, selectMode: Boolean) {
            context.startActivity(createIntent(context, room, canEdit, selectMode))
        }
    }
}
