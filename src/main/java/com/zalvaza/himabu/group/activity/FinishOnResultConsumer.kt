/*
 * Finishes the moderator selection screen whatever Boolean the alert emits, ignoring its value.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Consumer

internal class FinishOnResultConsumer(private val errorConsumer:ModeratorsSelectErrorConsumer) : Consumer<Boolean>
{
    override fun accept(it:Boolean?)
    {
        errorConsumer.activity.finish()
    }
}
