/*
 * Zero-argument callback that opens the school type menu on the detail activity.
 */
package com.zalvaza.himabu.profile.activity

internal class SchoolClickReference(
    private val activity: ProfileDetailActivity
) : () -> Unit {

    override fun invoke() = activity.showSchoolTypeMenu()
}
