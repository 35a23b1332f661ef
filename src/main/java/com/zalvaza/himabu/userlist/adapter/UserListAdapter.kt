/*
 * Builds a flat row list from the inherited users. An optional recent section shows the first five
 * users under its own header, then every user follows under an optional follower header. Row types
 * decide which holder is created. Binding gives headers a string title and wires user rows to the
 * two click callbacks. The row list is rebuilt on every access, so count, type and binding reflect
 * the flags and users as they are at the time of each call.
 */
package com.zalvaza.himabu.userlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.adapter.UserListAdapter as BaseUserListAdapter
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userholder.UserViewHolder

class UserListAdapter(
    private val onItemClick: (User) -> Unit,
    private val onActionClick: (User, UserViewHolder) -> Unit
) : BaseUserListAdapter() {

    var currentUser: User? = null

    var recentEnabled = false

    var followerHeaderEnabled = true

    /**
     * Example: 7 users with both flags on give 1 header, 5 recent rows, 1 header and 7 follower
     * rows, 14 in all, so the first five users appear twice.
     */
    private val items: List<ListItem>
        get() {
            val sections = mutableListOf<ListItem>()
            val size = users.size
            // An empty users list gives no rows at all, with no headers either.
            if (recentEnabled && size > 0) {
                sections.add(ListItem(TYPE_RECENT_HEADER, null))
                for (user in users.take(5)) {
                    sections.add(ListItem(TYPE_RECENT, user))
                }
            }

            if (size > 0) {
                if (followerHeaderEnabled) {
                    sections.add(ListItem(TYPE_FOLLOWER_HEADER, null))
                }
                for (user in users) {
                    sections.add(ListItem(TYPE_FOLLOWER, user))
                }
            }

            return sections
        }

    private fun getItem(position: Int) = items[position]
    override fun getItemCount() = items.size
    override fun getItemViewType(position: Int) = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is HeaderHolder -> {
                val context = holder.itemView.context
                // Only the two header types reach this branch, so the empty title is never chosen
                // here.
                holder.titleView.text = when (item.type) {
                    TYPE_FOLLOWER_HEADER -> context.getString(R.string.follow_my_follower_list)
                    TYPE_RECENT_HEADER -> context.getString(R.string.follow_recently_follower_list)
                    else -> ""
                }
            }

            is UserViewHolder -> {
                item.user?.let { user ->
                    with(holder) {
                        this.onItemClick = this@UserListAdapter.onItemClick
                        // Swipe is disabled on every bind, and the call is skipped when the layout
                        // has no swipe view.
                        swipeLayout?.setEnable(false)

                        bind(user)

                        // The action button is hidden on the current user's own row
                        actionButton.visibility = if ((currentUser?.id ?: 0L) == user.id) View.GONE else View.VISIBLE
                        // The callback captures this bind's user and also receives the holder. The
                        // visibility check above compares against 0L when currentUser is null, so
                        // then only a user with id 0 loses the button.
                        actionButton.setOnClickListener { onActionClick(user, holder) }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Unknown view types fall through to the base adapter's onCreateViewHolder.
        return when (viewType) {
            TYPE_RECENT_HEADER, TYPE_FOLLOWER_HEADER -> {
                val view = inflater.inflate(R.layout.item_setting_header, parent, false)
                // The header layout's root must be a TextView, or this cast throws
                // ClassCastException.
                HeaderHolder(view as TextView)
            }

            TYPE_RECENT, TYPE_FOLLOWER -> {
                val view = inflater.inflate(R.layout.item_user_action, parent, false)
                UserViewHolder(view)
            }

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * User is null only for header rows.
     */
    private class ListItem(val type: Int, val user: User?)
    private class HeaderHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    companion object {
        /**
         * Each row kind has its own view type, so RecyclerView keeps separate recycle pools even
         * where two types create the same holder class.
         */
        private const val TYPE_RECENT_HEADER = 1
        private const val TYPE_FOLLOWER_HEADER = 2
        private const val TYPE_RECENT = 3
        private const val TYPE_FOLLOWER = 4
    }
}
