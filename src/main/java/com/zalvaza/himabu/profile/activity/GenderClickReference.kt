package com.zalvaza.himabu.profile.activity

internal class GenderClickReference(
    private val activity: ProfileDetailActivity
) : () -> Unit {

    /**
     * Zero-argument callback that forwards to showGenderMenu with the captured activity.
     */
    override fun invoke() = activity.showGenderMenu()
}
