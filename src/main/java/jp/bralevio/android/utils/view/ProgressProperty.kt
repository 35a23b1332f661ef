/*
 * Delegate for the progress dialog's progress. After each assignment, even of an unchanged value,
 * it calls refreshProgress on its owner, so the bar, once created, reflects the new fraction.
 */
package jp.bralevio.android.utils.view

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 進捗
 */
class ProgressProperty(private val initialValue: Float, value: Float,
                       private val owner: ProgressDialog2)
    : ObservableProperty<Float>(value) {

    override fun afterChange(property: KProperty<*>,
                             oldValue: Float,
                             newValue: Float) {
        owner.refreshProgress()
    }

}
