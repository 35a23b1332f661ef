/*
 * Swallows create-group errors; it holds no state, so one shared INSTANCE serves every
 * subscription.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Consumer

private class IgnoreCreateGroupErrorConsumer : Consumer<Throwable>
{
    companion object
    {
        val INSTANCE = IgnoreCreateGroupErrorConsumer()
    }

    override fun accept(it:Throwable?)
    {
        // エラーは無視する
    }
}
