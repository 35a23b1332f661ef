/*
 * Shows the dialog returned by RecommendedFollowDialog.newInstance in the fragment's child
 * fragment manager under the recommend_follow_dialog tag.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.follow.recommend.RecommendedFollowDialog

internal class RecommendedFollowAction(
    private val fragment: TimelineFragment
) : () -> Unit {

    override fun invoke() {
        val dialog: BaseFragment = RecommendedFollowDialog.newInstance()
        dialog.show(fragment.childFragmentManager, "recommend_follow_dialog")
    }
}
