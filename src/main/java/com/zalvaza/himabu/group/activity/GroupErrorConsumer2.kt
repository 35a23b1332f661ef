/*
 * Rx error consumer that passes each Throwable to the group activity's error dialog.
 */
package com.zalvaza.himabu.group.activity

internal class GroupErrorConsumer2(private val activity: GroupActivity)
    : io.reactivex.functions.Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        activity.showErrorDialog(throwable)
    }
}
