/*
 * Callback that sends a click to the presenter's view: it opens the profile editor for the
 * signed-in user's own profile, and shows follow options for anyone else.
 */
package com.zalvaza.himabu.profile

internal class EditOrFollowAction(private val presenter: ProfilePresenter) : () -> Unit {
    override fun invoke() {
        if (presenter.isSelf()) {
            presenter.view.openProfileEditor()
        } else {
            presenter.view.showFollowOptions()
        }
    }
}
