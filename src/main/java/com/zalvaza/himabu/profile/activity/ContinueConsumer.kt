/*
 * Last step of the save flow: saves the profile only when the incoming boolean is true.
 */
package com.zalvaza.himabu.profile.activity

import io.reactivex.functions.Consumer

internal class ContinueConsumer(
    private val activity: ProfileDetailActivity
) : Consumer<Boolean> {

    override fun accept(shouldContinue: Boolean) {
        if (!shouldContinue) {
            return
        }
        activity.saveProfile()
    }
}
