/*
 * Callback forwarding a privacy banner click to the presenter's handler.
 */
package com.zalvaza.himabu.notification.footprint

class PrivacySettingsRef(private val presenter: FootprintPresenter) :
    Function0<Unit> {
    override fun invoke() {
            presenter.onPrivacyBannerClicked()
    }
}
