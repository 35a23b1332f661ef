/*
 * A no-argument callback that forwards an ID card status button click to the presenter and holds
 * no state.
 */
package com.zalvaza.himabu.profile.fragment

import com.zalvaza.himabu.profile.ProfilePresenter

class IdCardStatusClickReference(private val presenter: ProfilePresenter)
    : Function0<Unit> {

    override fun invoke() {
        presenter.onIdCardCheckStatusButtonClick()
    }

}
