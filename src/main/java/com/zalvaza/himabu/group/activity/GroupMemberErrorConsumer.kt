/*
 * Closes the member screen on any load error, without showing a message.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Consumer

private class GroupMemberErrorConsumer(private val activity:GroupMemberActivity) : Consumer<Throwable>
{
    override fun accept(it:Throwable?)
    {
        //閉じる
        activity.finish()
    }
}
