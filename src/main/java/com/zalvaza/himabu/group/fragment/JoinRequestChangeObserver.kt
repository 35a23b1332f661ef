/*
 * Property delegate for the join request fragment's accept/reject flags: after each assignment it
 * redraws the list through createAdapter().
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.model.realm.User
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class JoinRequestChangeObserver(
    initialValue: Map<User, Boolean>,
    private val fragment: GroupJoinRequestFragment
) : ObservableProperty<Map<User, Boolean>>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldAcceptRejectFlags: Map<User, Boolean>,
        newAcceptRejectFlags: Map<User, Boolean>
    ) {
        // Old and new maps are not compared, so assigning an equal map still triggers a full
        // redraw.
        fragment.createAdapter().notifyDataSetChanged()
    }
}
