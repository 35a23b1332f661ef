/*
 * On a failed request this handler only calls the owner's bindListener, leaving the owner's cached
 * enabled value unchanged.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import io.reactivex.functions.Consumer

internal class NotificationErrorHandler constructor(
    private val owner: NotificationToggleItem,
    private val context: Context
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        owner.bindListener(context)
    }
}
