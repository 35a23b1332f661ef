/*
 * When run, shares the given group through the fragment's groupProvider. It passes the cooldown
 * auth callback and a FetchSnsSharedUsersRef, which calls the fragment's fetchSnsSharedUsers.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.listitems.CooldownAction
import com.zalvaza.himabu.common.activity.SNSAuthActivity
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.enumswitch.ShareTarget

internal class SnsSharedUsersAction(
    private val fragment: TimelineFragment,
    private val group: Group,
    private val authCallback: CooldownAction
) : () -> Unit {

    override fun invoke() {
        // The cast throws if the activity is null or is not an SNSAuthActivity.
        fragment.groupProvider.share(
            fragment.activity as SNSAuthActivity,
            ShareTarget.GroupShareTarget(group),
            authCallback,
            FetchSnsSharedUsersRef(fragment)
        )
    }
}
