/*
 * Wraps three UserSelectionAdapter property assignments in extension functions, so the listed
 * users, the selected users and the selection-change listener can each be set through a method
 * call.
 */
package com.zalvaza.himabu.post.dialog

import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userlist.UserSelectionAdapter

// The setter calls PostMentionUsersDialog makes on the adapter's properties.

internal fun UserSelectionAdapter.setItems(users: List<User>) {
    items = users
}

internal fun UserSelectionAdapter.setSelectedUsers(users: List<User>) {
    selectedUsers = users
}

internal fun UserSelectionAdapter.setOnSelectionChanged(listener: (List<User>) -> Unit) {
    onSelectionChanged = listener
}
