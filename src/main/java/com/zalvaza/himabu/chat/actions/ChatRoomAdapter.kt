/*
 * Adapter for a chat room list built on AdsBaseAdapter. It keeps the rooms in an immutable list
 * whose size is reported as the data count. It builds a ChatRoomViewHolder for view type 0 and
 * leaves other types to the base class. Each bind pushes the current user and the room at that
 * position into the holder.
 */
package com.zalvaza.himabu.chat.actions

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.adapter.AdsBaseAdapter
import com.zalvaza.himabu.chatroom.ChatRoomViewHolder
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.model.realm.User

class ChatRoomAdapter(private var currentUser: User?,
                      private var onProfileClick: (ChatRoom) -> Unit,
                      private var onItemClick: (ChatRoom) -> Unit,
                      private var onItemLongClick: (ChatRoom) -> Unit)
    : AdsBaseAdapter<ChatRoom>() {

    override var isAdsEnabled: Boolean = false

    private var items = listOf<ChatRoom>()
    override fun getDataCount(): Int = items.size

    /**
     * Only stores the user; existing holders see it on their next bind, because onBindViewHolder
     * passes it every time.
     */
    fun setCurrentUser(currentUser: User?) {
        this.currentUser = currentUser
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as? ChatRoomViewHolder)?.apply {
            setUser(this@ChatRoomAdapter.currentUser)
            data = this@ChatRoomAdapter.getItem(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            (viewType == 0) -> ChatRoomViewHolder(parent, this.currentUser, onProfileClick, onItemClick, onItemLongClick)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    fun clearItems() {
        items = listOf()
        // items is emptied first, so the data count is already 0 when the list is redrawn.
        clearAdPositions()
        notifyDataSetChanged()
    }

    /**
     * Positions past the end of the list give null instead of throwing.
     */
    override fun getItemAt(position: Int): ChatRoom? {
        return items.getOrNull(position)
    }

    /**
     * 既存のリストの末尾に追加する
     */
    fun setItems(newItems: List<ChatRoom>) {
        // Builds a new list of old plus new rooms, so duplicates are kept; ad positions are then
        // recomputed for the longer list.
        this.items = items + newItems
        updateAdPositions()
    }

}
