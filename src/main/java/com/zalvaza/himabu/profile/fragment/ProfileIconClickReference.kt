/*
 * A no-argument callback that passes a profile icon click to the presenter and keeps no state.
 */
package com.zalvaza.himabu.profile.fragment

import com.zalvaza.himabu.profile.ProfilePresenter

class ProfileIconClickReference(private val presenter: ProfilePresenter)
    : Function0<Unit> {

    override fun invoke() {
        presenter.onProfileIconClick()
    }

}
