/*
 * Rx consumer that ignores each emitted value and calls refreshSaveButton on the create-group
 * activity.
 */
package com.zalvaza.himabu.group.activity

internal class ReloadConsumer(private val activity: CreateGroupActivity)
    : io.reactivex.functions.Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(ignored: Any) {
        activity.refreshSaveButton()
    }
}
