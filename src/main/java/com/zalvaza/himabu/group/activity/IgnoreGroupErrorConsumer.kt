/*
 * Swallows group loading errors; it holds no state, so one shared INSTANCE serves every
 * subscription.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Consumer

internal class IgnoreGroupErrorConsumer : Consumer<Throwable>
{
    companion object
    {
        val INSTANCE = IgnoreGroupErrorConsumer()
    }

    override fun accept(it:Throwable?)
    {
        // エラーは無視する
    }
}
