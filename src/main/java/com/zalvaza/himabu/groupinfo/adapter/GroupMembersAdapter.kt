/*
 * Turns a group, its owner, a list of recent members and the inherited users list into one flat
 * list of typed rows, and binds each row for a RecyclerView. buildItems produces that list from
 * the current fields on every call. getItemCount, getItemViewType and getItem all read it, so a
 * change to group, showOwner, showDetail, recentMembers or users takes effect once the adapter is
 * notified. onCreateViewHolder maps each row type to a header, user or group-detail holder.
 * onBindViewHolder fills in the holder and hands clicks, action-button taps and swipe taps back
 * through the constructor callbacks.
 */
package com.zalvaza.himabu.groupinfo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userholder.UserViewHolder
import com.zalvaza.himabu.navigation.userlist.UserListAdapter

/**
 * The first three callbacks go to UserListAdapter. onGroupClick is used only by the group-detail
 * row.
 */
class GroupMembersAdapter(
        onItemClick: (User) -> Unit,
        onActionClick: (User, UserViewHolder) -> Unit,
        onItemSwipeClick: (User) -> Unit,
        private val onGroupClick: (Group) -> Unit
) : UserListAdapter(onItemClick, onActionClick, onItemSwipeClick) {

    /**
     * This must be assigned before the adapter is measured or bound, because buildItems reads
     * group.owner on every call. Reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var group: Group

    /**
     * The owner section also needs group.owner to be non-null.
     */
    var showOwner = false

    var showDetail = false

    /**
     * Each entry becomes a TYPE_MODERATOR row under the recent header. An empty list leaves out
     * both the header and its rows.
     */
    var recentMembers: List<User> = listOf()

    /**
     * The row list is rebuilt on each call, so the count always matches the current flags and
     * lists.
     */
    override fun getItemCount(): Int {
        return buildItems().size
    }

    override fun getItemViewType(position: Int): Int {
        return buildItems()[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // While selectedUser is null, no row is bound at all, and a recycled holder keeps its
        // previous content.
        val currentUser = selectedUser ?: return
        val item = getItem(position)
        val context = holder.itemView.context
        when (holder) {
            is HeaderViewHolder -> {
                // TYPE_HEADER_MEMBER falls to the else branch along with any other header type.
                holder.title.setText(when (item.type) {
                    TYPE_HEADER_MANAGER -> context.getString(R.string.group_manager)
                    TYPE_HEADER_RECENT -> context.getString(R.string.group_recently_member)
                    else -> context.getString(R.string.group_member)
                })
            }
            is GroupDetailViewHolder -> {
                holder.title.text = "${group.topic} (${group.groupsUsersCount})"
                holder.description.text = group.description
                holder.itemView.setOnClickListener {
                    onGroupClick(group)
                }
            }
            is UserViewHolder -> {// TYPE_OWNER TYPE_MODERATOR TYPE_MEMBER
                val user = item.user
                holder.onItemClick = onItemClick
                if (user != null) {
                    // The owner row and rows of moderators or the selected user can never be
                    // swiped. For example, with swipeEnabled true, only a plain member who is not
                    // the selected user gets an enabled swipe layout.
                    val isOwner = user == group.owner
                    val isModerator = group.isUserModerator(user.id)
                    val isSelf = user == currentUser
                    holder.bind(user)
                    holder.swipeLayout?.setEnable(swipeEnabled && !isOwner && !isModerator && !isSelf)
                    holder.swipeLayout?.let {
                        swipeHelper.attachSlide(it)
                    }
                    holder.swipeActionView?.apply {
                        // The swipe action is labelled as a ban, and tapping it closes the swipe
                        // layout before calling onSwipeActionClick.
                        text = context.getString(R.string.group_action_ban)
                        setOnClickListener {
                            holder.swipeLayout?.close()
                            onSwipeActionClick(user)
                        }
                    }
                    // The selected user's own row hides the action button.
                    holder.actionButton.visibility = if (!isSelf) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    holder.actionButton.setOnClickListener {
                        onActionClick(user, holder)
                    }
                }
            }
            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    /**
     * The second argument is the view type returned by getItemViewType, not an adapter position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val li = LayoutInflater.from(parent.context)
        return when (position) {
            TYPE_HEADER_MANAGER, TYPE_HEADER_RECENT, TYPE_HEADER_MEMBER -> {
                HeaderViewHolder(li.inflate(R.layout.item_setting_header, parent, false) as TextView)
            }
            // Owner, recent and member rows share the same UserViewHolder layout.
            TYPE_OWNER, TYPE_MODERATOR, TYPE_MEMBER -> {
                val view = li.inflate(R.layout.item_user_action, parent, false)
                UserViewHolder(view)
            }
            TYPE_DETAIL -> {
                val view = li.inflate(R.layout.item_group_detail, parent, false)
                GroupDetailViewHolder(view)
            }
            else -> {
                super.onCreateViewHolder(parent, position)
            }
        }
    }

    companion object {
        private var TYPE_HEADER_MANAGER = 1
        private var TYPE_HEADER_RECENT = 2
        private var TYPE_HEADER_MEMBER = 3
        private var TYPE_OWNER = 4
        private var TYPE_MODERATOR = 5
        private var TYPE_MEMBER = 6
        private var TYPE_DETAIL = 8
    }

    private fun getItem(position: Int): ListItem {
        return buildItems()[position]
    }

    // Flat list: group detail, owner section, recent members section, members section
    private fun buildItems(): List<ListItem> {
        val list = ArrayList<ListItem>()
        val memberCount = users.size
        val showOwnerSection = group.owner != null && showOwner
        val showRecentSection = recentMembers.size > 0
        if (showDetail) {
            list.add(ListItem(TYPE_DETAIL, null))
        }
        if (showOwnerSection) {
            list.add(ListItem(TYPE_HEADER_MANAGER, null))
            list.add(ListItem(TYPE_OWNER, group.owner))
        }
        if (showRecentSection) {
            list.add(ListItem(TYPE_HEADER_RECENT, null))
            for (user in recentMembers) {
                list.add(ListItem(TYPE_MODERATOR, user))
            }
        }
        if (memberCount > 0) {
            list.add(ListItem(TYPE_HEADER_MEMBER, null))
            for (user in users) {
                list.add(ListItem(TYPE_MEMBER, user))
            }
        }
        return list
    }

    /**
     * user is null for header and detail rows.
     */
    private class ListItem(val type: Int, val user: User?)

    private class HeaderViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    private class GroupDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val description: TextView = itemView.findViewById(R.id.description)
    }
}
