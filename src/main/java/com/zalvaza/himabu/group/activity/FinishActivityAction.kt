/*
 * Finishes the create screen, which it reaches through the error consumer's submit action.
 */
package com.zalvaza.himabu.group.activity

internal class FinishActivityAction(private val errorConsumer:CreateGroupErrorConsumer) : () -> Unit
{
    override fun invoke()
    {
        errorConsumer.submit.activity.finish()
    }
}
