/*
 * Shows the member list for a loaded group, or closes the screen when the response has no group.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.GetGroupResponse
import io.reactivex.functions.Consumer

internal class GroupMemberLoadConsumer(private val activity:GroupMemberActivity) : Consumer<GetGroupResponse>
{
    override fun accept(it:GetGroupResponse)
    {
        if (it!!.group != null)
        {
            activity.apply{
                group = it.group!!
                // createFragment's result is asserted non-null, so a null fragment throws before
                // the container is replaced.
                val fragment = createFragment(
                    group, showPending, showRecent, showGroupItem)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment!!).commit()
            }
        } else
        {
            //閉じる
            activity.finish()
        }
    }
}
