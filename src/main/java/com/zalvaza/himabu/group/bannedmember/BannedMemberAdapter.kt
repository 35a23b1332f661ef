/*
 * User-list adapter for banned group members. After the base binding, each user row has swiping
 * turned off and shows its action button in the banned-member state. Tapping the button passes
 * that row's user to onUnbanClick.
 */
package com.zalvaza.himabu.group.bannedmember

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userholder.UserViewHolder
import com.zalvaza.himabu.navigation.userlist.UserListAdapter
import com.zalvaza.himabu.userlist2.ActionButtonHolder

class BannedMemberAdapter(private val onUnbanClick: (User) -> Unit)
    : UserListAdapter() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Rows that are not a UserViewHolder keep only the base binding.
        if (holder is UserViewHolder) {
            holder.swipeLayout?.setEnable(false)
            holder.actionButton.visibility = View.VISIBLE
            holder.actionController.setState(ActionButtonHolder.FollowState.GroupMemberBanned)
            holder.actionButton.setOnClickListener { onUnbanClick(getUser(position)) }
        }
    }
}
