/*
 * Rx error consumer that shows each Throwable in the owner-transfer activity's error dialog.
 */
package com.zalvaza.himabu.group.activity

internal class TransferErrorConsumer(private val activity: GroupTransferOwnerActivity)
    : io.reactivex.functions.Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        activity.showErrorDialog(throwable)
    }
}
