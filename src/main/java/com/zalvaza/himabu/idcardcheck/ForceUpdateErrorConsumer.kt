/*
 * Rx error consumer that passes each received Throwable to the activity's error dialog.
 */
package com.zalvaza.himabu.idcardcheck

import io.reactivex.functions.Consumer

internal class ForceUpdateErrorConsumer(
    private val activity: ForceUpdateSchoolActivity
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        activity.showErrorDialog(t)
    }
}
