/*
 * Rx error consumer that shows the host view's error dialog for a failed delete-all-posts request.
 */
package com.zalvaza.himabu.setting.item

import com.zalvaza.himabu.base.BaseView
import io.reactivex.functions.Consumer

internal class DeleteAllPostsErrorConsumer(private val activity: BaseView) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        activity.showErrorDialog(throwable)
    }
}
