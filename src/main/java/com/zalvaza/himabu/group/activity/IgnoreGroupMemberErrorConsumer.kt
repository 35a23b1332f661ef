/*
 * Discards member loading errors; the stateless shared INSTANCE can be passed to any subscription.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Consumer

/*
とりあえず何もしない
*/
internal class IgnoreGroupMemberErrorConsumer : Consumer<Throwable>
{
    companion object
    {
        val INSTANCE = IgnoreGroupMemberErrorConsumer()
    }

    override fun accept(it:Throwable?)
    {
    }
}
