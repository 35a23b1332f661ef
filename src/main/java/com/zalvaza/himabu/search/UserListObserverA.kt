package com.zalvaza.himabu.search

import com.zalvaza.himabu.model.realm.User
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class UserListObserverA(private var initialValue: List<User>,
                        value: List<User>,
                        private val fragment: SearchUserFragment
) : ObservableProperty<List<User>>(value) {
    /**
     * Runs after every assignment, even one that sets an equal list, so adapters are rebuilt each
     * time.
     */
    override fun afterChange(property: KProperty<*>, oldValue: List<User>, newValue: List<User>) {
        fragment.rebuildAdapters()
    }
}
