/*
 * Zero-argument callback that opens the prefecture dialog on the detail activity.
 */
package com.zalvaza.himabu.profile.activity

internal class PrefectureClickReference(
    private val activity: ProfileDetailActivity
) : () -> Unit {

    override fun invoke() = activity.showPrefectureDialog()
}
