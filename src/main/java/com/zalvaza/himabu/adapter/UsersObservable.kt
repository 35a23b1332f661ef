/*
 * Property delegate for an adapter's user list: every assignment, even of an equal list, ends in
 * notifyDataSetChanged, so all rows rebind.
 */
package com.zalvaza.himabu.adapter

import com.zalvaza.himabu.model.realm.User
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class UsersObservable(
    val value: List<User>,
    initialValue: List<User>,
    private val adapter: UserListAdapter
) : ObservableProperty<List<User>>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: List<User>, newValue: List<User>) {
        adapter.notifyDataSetChanged()
    }
}
