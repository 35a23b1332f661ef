/*
 * Wraps the presenter's getActionButtonType as a function value, so a row can ask which state its
 * button shows.
 */
package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.userlist2.ActionButtonHolder
import com.zalvaza.himabu.model.Footprint

internal class ActionButtonTypeReference(private val presenter: FootprintPresenter) : ((Footprint) -> ActionButtonHolder.FollowState) {
    override fun invoke(item: Footprint): ActionButtonHolder.FollowState = presenter.getActionButtonType(item)
}
