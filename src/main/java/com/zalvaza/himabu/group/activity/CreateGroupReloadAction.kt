/*
 * When invoked, clears the group cover on the create screen.
 */
package com.zalvaza.himabu.group.activity

internal class CreateGroupReloadAction(private val activity:CreateGroupActivity) : () -> Unit
{
    override fun invoke()
    {
        activity.apply{
            //カバーをクリアする
            clearCover()
        }
    }
}
