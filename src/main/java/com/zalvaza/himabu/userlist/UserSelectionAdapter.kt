/*
 * Lists users that can be selected. Each row holder gets its selected flag from selectedUsers and
 * calls back into selectUser or deselectUser. Those methods replace the list, which notifies
 * onSelectionChanged, and then rebind all rows. With selectable set to false, at most one user
 * stays selected.
 */
package com.zalvaza.himabu.userlist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.adapter.ViewTypeAdapter
import com.zalvaza.himabu.userlist2.UserGridHolder
import com.zalvaza.himabu.userlist2.UserSelectHolder
import com.zalvaza.himabu.model.realm.User
import kotlin.properties.Delegates

class UserSelectionAdapter(private val currentUser: User?) : ViewTypeAdapter() {

    var items: List<User> = listOf()

    var selectable = true

    /**
     * Every assignment fires the callback, including the += and -= below, because they build new
     * lists.
     */
    var selectedUsers: List<User> by Delegates.observable(listOf<User>()) { _, _, newValue ->
        onSelectionChanged(newValue)
    }

    var onSelectionChanged: (List<User>) -> Unit = {}

    var useVipLayout = true

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is UserSelectHolder) {
            holder.user = currentUser
            holder.selected = isSelected(item)
            holder.bind(item)
        } else if (holder is UserGridHolder) {
            holder.selected = isSelected(item)
            holder.bind(item)
        }
    }

    /**
     * The view type is ignored. useVipLayout picks the holder class, so changing it affects only
     * holders created after the change.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (useVipLayout) {
            UserSelectHolder(parent, { selectUser(it) }, { deselectUser(it) })
        } else {
            UserGridHolder(parent, { selectUser(it) }, { deselectUser(it) })
        }
    }

    private fun isSelected(user: User?): Boolean {
        return user in selectedUsers
    }

    private fun getItem(position: Int): User? {
        return items.getOrNull(position)
    }

    /**
     * Example with A selected and selectable false: selecting B fires onSelectionChanged first
     * with an empty list, then with [B].
     */
    private fun selectUser(user: User) {
        // Without multiple selection the new user replaces the previous choice
        if (!selectable) {
            selectedUsers = listOf()
        }
        // The contains check keeps duplicate entries out of the list when multiple selection is
        // on.
        if (!selectedUsers.contains(user)) {
            selectedUsers += user
        }
        notifyDataSetChanged()
    }

    private fun deselectUser(user: User) {
        // Removes the first equal entry, and the callback fires even when the user was not
        // selected.
        selectedUsers -= user
        notifyDataSetChanged()
    }

}
