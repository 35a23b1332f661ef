/*
 * Callback form of finish, closing the held profile activity when invoked.
 */
package com.zalvaza.himabu.profile.activity

internal class ProfileActivityFinishReference(
    private val activity: ProfileActivity
) : () -> Unit {

    override fun invoke() = activity.finish()
}
