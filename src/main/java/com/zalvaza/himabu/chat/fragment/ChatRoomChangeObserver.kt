/*
 * Holds a nullable list of chat rooms as an observable property, and every assignment, even of an
 * equal list, makes the fragment call updateHimaItems.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.model.realm.ChatRoom
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChatRoomChangeObserver(private val initialValue: Any?, initial: List<ChatRoom>?, private val fragment: ChatRoomFragment) : ObservableProperty<List<ChatRoom>?>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: List<ChatRoom>?, newValue: List<ChatRoom>?) {
        fragment.updateHimaItems()
    }
}
