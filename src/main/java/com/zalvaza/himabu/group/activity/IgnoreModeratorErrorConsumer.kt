/*
 * Swallows moderator errors; it holds no state, so one shared INSTANCE serves every subscription.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Consumer

internal class IgnoreModeratorErrorConsumer : Consumer<Throwable>
{
    companion object
    {
        val INSTANCE = IgnoreModeratorErrorConsumer()
    }

    override fun accept(it:Throwable?)
    {
        // エラーは無視する
    }
}
