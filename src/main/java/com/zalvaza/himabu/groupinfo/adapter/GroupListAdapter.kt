/*
 * Shows a list of groups with ads mixed in by AdsBaseAdapter, which this class feeds with a data
 * count, a lookup by position and the first ad position. Groups are appended page by page through
 * setItems and wiped with clearItems, and each of these also refreshes the ad positions. The group
 * row holder gets a callback that zeroes a group's unread count and redraws the list.
 */
package com.zalvaza.himabu.groupinfo.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.adapter.AdsBaseAdapter
import com.zalvaza.himabu.ui.groupitem.GroupViewHolder
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.realm.GroupCategory
import com.zalvaza.himabu.profile.EducationSystem

class GroupListAdapter(
    private val serverType: HimabuConfig.ServerType,
    private val schoolSystem: EducationSystem,
    private var isAdminView: Boolean,
    private var categories: List<GroupCategory>,
    private val onProfileClick: (Group) -> Unit,
    private val onGroupClick: (Group) -> Unit,
    private val onPopupClick: (Group) -> Unit
) : AdsBaseAdapter<Group>() {

    private var spanCount: Int = 3

    private var groups: List<Group> = listOf()

    private val TYPE_ITEM = 0

    override fun getDataCount(): Int = groups.size

    /**
     * The first ad position is stored in spanCount, so setting one sets the other. It starts at 3.
     */
    override var firstAdPosition: Int
        get() = spanCount
        set(value) { spanCount = value }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class binds its own rows first. Only GroupViewHolder rows are bound here.
        super.onBindViewHolder(holder, position)
        when (holder) {
            is GroupViewHolder -> {
                holder.bind(getItem(position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                GroupViewHolder(
                    parent = parent,
                    serverType = serverType,
                    schoolSystem = schoolSystem,
                    small = isAdminView,
                    categories = categories,
                    onProfileClick = onProfileClick,
                    onGroupClick = onGroupClick,
                    onPopupClick = onPopupClick,
                    cleanUnreadCount = { group -> clearUnreadCount(group) }
                )
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }

    }

    fun clearItems() {
        groups = listOf()
        clearAdPositions()
    }

    /**
     * Returns null rather than throwing for a position outside the groups list.
     */
    override fun getItemAt(position: Int): Group? {
        return groups.getOrNull(position)
    }

    fun setItems(newItems: List<Group>) {
        // New groups are appended to the existing ones rather than replacing them, so a full
        // reload needs clearItems first.
        groups += newItems
        updateAdPositions()
    }

    /**
     * Only the first group with a matching id is changed, in place.
     */
    fun updatePending(group: Group) {
        for (item in groups) {
            if (item.id == group.id) {
                item.isPending = group.isPending
                break
            }
        }
    }

    private fun clearUnreadCount(group: Group) {
        for (item in groups) {
            if (item.id == group.id) {
                item.unreadCounts = 0
                break
            }
        }
        // The whole list is redrawn even when no id matched.
        notifyDataSetChanged()
    }
}
