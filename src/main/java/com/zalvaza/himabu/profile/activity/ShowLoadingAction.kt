/*
 * Callback that calls showPhotoOptions with true on the detail activity.
 */
package com.zalvaza.himabu.profile.activity

internal class ShowLoadingAction(
    private val activity: ProfileDetailActivity
) : () -> Unit {

    override fun invoke() {
        activity.showPhotoOptions(true)
    }
}
