/*
 * Observable Boolean delegate that, after every assignment, makes the activity's colorAdapter
 * redraw, even when the new value equals the old.
 */
package com.zalvaza.himabu.post.create

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class AdapterRefreshProperty(initialValue: Boolean,
                             private val activity: CreatePostActivity)
    : ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        activity.colorAdapter.notifyDataSetChanged()
    }
}
