/*
 * Zero-argument callback that opens the grade menu on the detail activity.
 */
package com.zalvaza.himabu.profile.activity

internal class GradeClickReference(
    private val activity: ProfileDetailActivity
) : () -> Unit {

    override fun invoke() = activity.showGradeMenu()
}
