/*
 * An Rx error consumer that hands every Throwable to the GroupActivity's error dialog.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Consumer

internal class GroupErrorConsumer(val activity: GroupActivity) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        activity.showErrorDialog(throwable)
    }

}
