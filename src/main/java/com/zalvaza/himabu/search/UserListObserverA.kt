/*
 * Property delegate over a list of UserWrapper values that calls the fragment's rebuildAdapters
 * after every assignment. Because afterChange runs on every set, assigning an equal list still
 * triggers a rebuild.
 */
package com.zalvaza.himabu.search

import com.zalvaza.himabu.api.response.UserWrapper
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class UserListObserverA(private var initialValue: List<UserWrapper>,
                        value: List<UserWrapper>,
                        private val fragment: SearchUserFragment
) : ObservableProperty<List<UserWrapper>>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: List<UserWrapper>, newValue: List<UserWrapper>) {
        fragment.rebuildAdapters()
    }
}
