/*
 * Callback that calls showPhotoOptions with false on the detail activity.
 */
package com.zalvaza.himabu.profile.activity

internal class HideLoadingAction(
    private val activity: ProfileDetailActivity
) : () -> Unit {

    override fun invoke() {
        activity.showPhotoOptions(false)
    }
}
