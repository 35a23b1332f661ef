/*
 * Observable Int delegate that, after each assignment, first redraws the activity's colorAdapter
 * and then calls updateTextStyle, even when the value did not change.
 */
package com.zalvaza.himabu.post.create

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SelectedIndexProperty(initialValue: Int,
                            private val activity: CreatePostActivity)
    : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        activity.colorAdapter.notifyDataSetChanged()
        activity.updateTextStyle()
    }
}
