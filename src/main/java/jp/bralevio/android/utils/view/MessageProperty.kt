/*
 * Delegate for the progress dialog's message. After each assignment, even of an unchanged value,
 * it calls refreshMessage on its owner, so the message view, once created, shows the new text.
 */
package jp.bralevio.android.utils.view

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * メッセージ
 */
class MessageProperty(private val initialValue: String, value: String,
                      private val owner: ProgressDialog2)
    : ObservableProperty<String>(value) {

    override fun afterChange(property: KProperty<*>,
                             oldValue: String,
                             newValue: String) {
        owner.refreshMessage()
    }

}
