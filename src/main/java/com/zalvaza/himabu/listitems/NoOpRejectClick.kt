/*
 * Default reject-click callback that ignores the user it is given.
 */
package com.zalvaza.himabu.listitems

import com.zalvaza.himabu.model.realm.User

object NoOpRejectClick: (User) -> Unit {

    override fun invoke(it: User) { }
}
