/*
 * Property delegate that calls the dialog's updateLabels after each assignment, whether or not the
 * value changed; the initial value triggers nothing.
 */
package com.zalvaza.himabu.search

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SearchDialogOwnerObserver(
    private val owner: Any,
    initialValue: Int,
    private val dialog: SearchDialog
) : ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        dialog.updateLabels()
    }

}
