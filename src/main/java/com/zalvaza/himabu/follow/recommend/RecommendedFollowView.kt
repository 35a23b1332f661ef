/*
 * Receives loaded users from the presenter; other duties come from ErrorDialogHost.
 */
package com.zalvaza.himabu.follow.recommend

import com.zalvaza.himabu.base.ErrorDialogHost
import com.zalvaza.himabu.model.realm.User

interface RecommendedFollowView : ErrorDialogHost {
  fun updateItems(users: List<User>)
}
