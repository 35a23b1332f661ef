/*
 * Swallows notification errors; it holds no state, so one shared INSTANCE serves every
 * subscription.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Consumer

internal class IgnoreNotificationErrorConsumer : Consumer<Throwable>
{
    companion object
    {
        val INSTANCE = IgnoreNotificationErrorConsumer()
    }

    override fun accept(it:Throwable?)
    {
        // エラーは無視する
    }
}
