/*
 * Default predicate that reports accept/reject buttons hidden for every user.
 */
package com.zalvaza.himabu.listitems

import com.zalvaza.himabu.model.realm.User

object IsAcceptRejectHidden: (User) -> Boolean {

    override fun invoke(it: User) = false
}
