/*
 * Builds the rows of a group info screen as a flat list of typed entries, then turns each entry
 * into one of four kinds of row: section headers, the description, user rows and tappable actions.
 * buildItems decides which rows exist from the group's owner and joined flag, the inherited users
 * list, and whether selectedUser is the owner or a moderator. getItemCount, getItemViewType and
 * onBindViewHolder all rebuild that list and index into it. onCreateViewHolder picks a layout per
 * view type, onBindViewHolder fills it and routes taps to the constructor callbacks, and types not
 * handled here go to UserListAdapter.
 */
package com.zalvaza.himabu.groupinfo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userholder.UserViewHolder
import com.zalvaza.himabu.navigation.userlist.UserListAdapter
import jp.bralevio.android.utils.view.getIcon

/**
 * group is a var because rows are derived from it on every call, so a new group shows up at the
 * next rebind.
 */
class GroupInfoAdapter(
    var group: Group,
    onItemClick: (user: User) -> Unit,
    onItemSwipeClick: (user: User) -> Unit,
    private val onTransferClick: () -> Unit,
    private val onAddClick: () -> Unit,
    private val onMemberClick: () -> Unit,
    private val onBannedMemberClick: () -> Unit,
    private val onHelpClick: () -> Unit,
    private val onShareClick: () -> Unit,
    private val onEditClick: () -> Unit,
    private val onLeaveClick: () -> Unit
) : UserListAdapter(onItemClick = onItemClick, onSwipeActionClick = onItemSwipeClick) {

    /**
     * Rebuilds the whole row list from current state on each call, in a fixed order: description,
     * manager section, sub-manager section, member actions, then the topic header with help,
     * share, edit and finally delete or leave. With an owner, the owner as selectedUser, two users
     * and a joined group, it yields 16 rows. A joined plain member in a group with an owner and no
     * users gets 9.
     */
    private fun buildItems(): MutableList<ListItem> {
        val items = mutableListOf<ListItem>()

        // Sub-manager rows come from the inherited users list, so an empty list hides them.
        val hasSubManager = users.size > 0
        val hasManager = group.owner != null
        // Without an owner the fallback is an Int, so no user id can match it
        val isManager = selectedUser?.id == (group.owner?.id ?: 0)
        // Moderator status is asked of the group by id. With no selectedUser it is false, which
        // hides the banned and edit actions unless isManager holds.
        val isSubManager = selectedUser?.let { group.isUserModerator(it.id) } ?: false

        items += ListItem(TYPE_DESCRIPTION, null)
        // Group Manager
        if (hasManager) {
            items += ListItem(TYPE_GROUP_MANAGER, null)
            items += ListItem(TYPE_USER, group.owner)
            // Only the owner sees the transfer action, directly under their own row.
            if (isManager) {
                items += ListItem(TYPE_ACTION_TRANSFER, null)
            }
        }
        // The owner sees this section even with no sub-managers, so that the add action stays
        // reachable.
        if (hasSubManager || isManager) {
            items += ListItem(TYPE_SUB_MANAGER, null)
            if (hasSubManager) {
                for (item in users) items += ListItem(TYPE_ACTION_SUB_MANAGER, item)
            }
            if (isManager) {
                items += ListItem(TYPE_ACTION_ADD_SUB_MANAGER, null)
            }
        }
        items += ListItem(TYPE_OTHERS, null)
        items += ListItem(TYPE_ACTION_MEMBER, null)
        if (isManager || isSubManager) {
            items += ListItem(TYPE_ACTION_BANNED, null)
        }
        items += ListItem(TYPE_GROUP_TOPIC, null)
        items += ListItem(TYPE_ACTION_HELP, null)
        items += ListItem(TYPE_ACTION_SHARE, null)
        if (isManager || isSubManager) {
            items += ListItem(TYPE_ACTION_EDIT, null)
        }
        if (group.isJoined) {
            // Only joined users get this row. The owner gets delete in place of leave, though both
            // call onLeaveClick.
            items += ListItem(if (isManager) TYPE_ACTION_DELETE else TYPE_ACTION_LEAVE, null)
        }
        return items
    }

    /**
     * Each lookup rebuilds the list, so position must be read against the same state that gave
     * getItemCount, or the index can fall out of range.
     */
    private fun getItem(position: Int) = buildItems()[position]

    override fun getItemCount() = buildItems().size

    override fun getItemViewType(position: Int) = getItem(position).type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context

        when (holder) {
            is HeaderViewHolder -> {
                // TYPE_GROUP_TOPIC has no branch and takes the else label, while TYPE_OTHERS shows
                // the member label.
                holder.titleView.text = when (item.type) {
                    TYPE_GROUP_MANAGER -> context.getString(R.string.group_manager)
                    TYPE_SUB_MANAGER -> context.getString(
                        R.string.group_sub_manager_count, users.size
                    )
                    TYPE_OTHERS -> context.getString(R.string.group_member)
                    else -> context.getString(R.string.common_others)
                }
            }
            is DescriptionViewHolder -> {
                // A null, empty or whitespace-only description shows the placeholder text.
                holder.descriptionView.text = if (group.description?.isNotBlank() == true) {
                    group.description
                } else {
                    context.getString(R.string.group_no_description)
                }
            }
            is UserViewHolder -> {
                // Owner and sub-manager rows both use this holder. With a null user the bind and
                // listeners are skipped, but the settings below still apply.
                item.user?.let { user ->
                    holder.bind(user)
                    holder.onItemClick = onItemClick
                    holder.swipeActionView?.setOnClickListener {
                        // The swipe panel is closed before the callback so the row is not left
                        // open.
                        holder.swipeLayout?.close()
                        onSwipeActionClick(user)
                    }
                }
                holder.actionButton.isVisible = false
                holder.swipeActionView?.text = context.getString(R.string.group_unblock)
                // The owner's row can never be swiped, whatever swipeEnabled says.
                holder.swipeLayout?.setEnable(swipeEnabled && item.user?.id != group.owner?.id)
                holder.swipeLayout?.let { swipeHelper.attachSlide(it) }
            }
            is ActionViewHolder -> {
                // TYPE_ACTION_EDIT reaches the else branch for its label, its icon and its click.
                holder.titleView.text = when (item.type) {
                    TYPE_ACTION_TRANSFER -> context.getString(R.string.group_info_transfer_owner)
                    TYPE_ACTION_ADD_SUB_MANAGER -> context.getString(R.string.group_info_add_sub_manager)
                    TYPE_ACTION_MEMBER -> context.getString(R.string.group_member)
                    TYPE_ACTION_BANNED-> context.getString(R.string.group_banned_member)
                    TYPE_ACTION_HELP -> context.getString(R.string.group_info_help)
                    TYPE_ACTION_SHARE -> context.getString(R.string.group_info_share)
                    TYPE_ACTION_LEAVE -> context.getString(R.string.group_info_leave)
                    TYPE_ACTION_DELETE -> context.getString(R.string.group_info_delete)
                    else -> context.getString(R.string.group_info_edit)
                }
                holder.iconView.setImageDrawable(when (item.type) {
                    TYPE_ACTION_TRANSFER -> context.getIcon(R.drawable.ic_user_arrow, R.color.ic_1)
                    TYPE_ACTION_ADD_SUB_MANAGER -> context.getIcon(R.drawable.ic_user_plus, R.color.ic_1)
                    TYPE_ACTION_MEMBER -> context.getIcon(R.drawable.ic_user_list, R.color.ic_1)
                    TYPE_ACTION_BANNED -> context.getIcon(R.drawable.ic_user_remove, R.color.ic_1)
                    TYPE_ACTION_HELP -> context.getIcon(R.drawable.ic_chat_help, R.color.ic_1)
                    TYPE_ACTION_SHARE -> context.getIcon(R.drawable.ic_box_out_up, R.color.ic_1)
                    // Delete and leave are the only actions tinted red.
                    TYPE_ACTION_DELETE -> context.getIcon(R.drawable.ic_delete, R.color.ic_red)
                    TYPE_ACTION_LEAVE -> context.getIcon(R.drawable.ic_leave, R.color.ic_red)
                    else -> context.getIcon(R.drawable.ic_settings, R.color.ic_1)
                })
                holder.itemView.setOnClickListener {
                    when (item.type) {
                        TYPE_ACTION_TRANSFER -> onTransferClick()
                        TYPE_ACTION_ADD_SUB_MANAGER -> onAddClick()
                        TYPE_ACTION_MEMBER -> onMemberClick()
                        TYPE_ACTION_BANNED -> onBannedMemberClick()
                        TYPE_ACTION_HELP -> onHelpClick()
                        TYPE_ACTION_SHARE -> onShareClick()
                        TYPE_ACTION_DELETE, TYPE_ACTION_LEAVE -> onLeaveClick()
                        else -> onEditClick()
                    }
                }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_GROUP_MANAGER, TYPE_SUB_MANAGER, TYPE_OTHERS, TYPE_GROUP_TOPIC -> {
                // The header layout's root must be a TextView, or this cast throws.
                val view = inflater.inflate(R.layout.item_setting_header, parent, false) as TextView
                HeaderViewHolder(view)
            }
            TYPE_ACTION_SUB_MANAGER, TYPE_USER -> {
                val view = inflater.inflate(R.layout.item_user_action, parent, false)
                UserViewHolder(view)
            }
            TYPE_ACTION_TRANSFER, TYPE_ACTION_ADD_SUB_MANAGER, TYPE_ACTION_MEMBER, TYPE_ACTION_BANNED, TYPE_ACTION_EDIT, TYPE_ACTION_HELP, TYPE_ACTION_SHARE, TYPE_ACTION_DELETE, TYPE_ACTION_LEAVE -> {
                val view = inflater.inflate(R.layout.item_setting_action, parent, false)
                ActionViewHolder(view)
            }
            TYPE_DESCRIPTION -> {
                val view = inflater.inflate(R.layout.item_group_info_description, parent, false)
                DescriptionViewHolder(view)
            }
            else -> {
                // UserListAdapter builds any type not listed here.
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * The whole row is the title view, so no lookup by id is needed.
     */
    private class HeaderViewHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    private class DescriptionViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val descriptionView = itemView.findViewById<TextView>(R.id.textGroupDescription)
    }

    private class ActionViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val iconView = itemView.findViewById<ImageView>(R.id.imageIcon)
        val titleView = itemView.findViewById<TextView>(R.id.textTitle)
    }

    /**
     * user is set only for TYPE_USER and TYPE_ACTION_SUB_MANAGER rows. Other rows take their
     * content from group or from fixed strings.
     */
    class ListItem(val type: Int, val user: User?)

    companion object {
        /**
         * These values are both the view types returned to RecyclerView and the keys of every when
         * above, so each must stay distinct. They need not follow row order.
         */
        private const val TYPE_GROUP_MANAGER = 1
        private const val TYPE_SUB_MANAGER = 2
        private const val TYPE_OTHERS = 3
        private const val TYPE_GROUP_TOPIC = 4

        private const val TYPE_USER = 5
        private const val TYPE_ACTION_SUB_MANAGER = 6

        private const val TYPE_ACTION_TRANSFER = 7
        private const val TYPE_ACTION_ADD_SUB_MANAGER = 8
        private const val TYPE_ACTION_MEMBER = 9
        private const val TYPE_ACTION_HELP = 10
        private const val TYPE_ACTION_SHARE = 11
        private const val TYPE_ACTION_EDIT = 12

        private const val TYPE_ACTION_DELETE = 15
        private const val TYPE_ACTION_LEAVE = 14


        private const val TYPE_ACTION_BANNED = 16

        private const val TYPE_DESCRIPTION = 13
    }
}
