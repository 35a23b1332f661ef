/*
 * Delegate that redraws the fragment's whole adapter after every assignment of the flags map, even
 * when the new map equals the old one.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.model.realm.User
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class UserFlagsProperty(val initialFlags: Map<User, Boolean>, initialValue: Map<User, Boolean>, val owner: FollowRequestFragment): ObservableProperty<Map<User, Boolean>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Map<User, Boolean>, newValue: Map<User, Boolean>) {
        owner.createAdapter().notifyDataSetChanged()
    }
}
