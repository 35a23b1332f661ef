/*
 * Acts on the icon alert's answer: true opens the media chooser, false skips the icon and submits
 * sign-up at once.
 */
package com.zalvaza.himabu.account.dialog

import io.reactivex.functions.Consumer

internal class PermissionResultConsumer(private val owner: IconAlertAction): Consumer<Boolean> {
    override fun accept(t: Boolean) {
        if (t) {
            owner.dialog.openMediaChooser()
        } else {
            val context = owner.dialog.requireContext()
            owner.dialog.submitSignUp(context)
        }
    }
}
