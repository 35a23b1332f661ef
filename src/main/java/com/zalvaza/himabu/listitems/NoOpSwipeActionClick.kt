/*
 * Default swipe-action callback that ignores the user it is given.
 */
package com.zalvaza.himabu.listitems

import com.zalvaza.himabu.model.realm.User

object NoOpSwipeActionClick: (User) -> Unit {

    override fun invoke(it: User) { }
}
