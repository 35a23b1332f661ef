/*
 * Lists users below an optional extra row, and assigning users redraws the whole list.
 */
package com.zalvaza.himabu.adapter

import com.zalvaza.himabu.model.realm.User

/**
 * Updating an user list adapter.
 */
abstract class UserListAdapter : ViewTypeAdapter() {
    var users by UsersObservable(emptyList(), emptyList(), this)

    /**
     * When the extra row is present it takes position 0, so position 1 maps to users[0].
     */
    fun getUser(position: Int): User = users[position - getExtraItemCount()]

    override fun getItemCount(): Int {
        return users.size + getExtraItemCount()
    }
}
