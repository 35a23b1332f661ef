/*
 * Starts a crop pick through MediaPicker and keeps the picker on the dialog; the result reaches
 * the dialog via MediaPathsCallback.
 */
package com.zalvaza.himabu.account.dialog

import androidx.fragment.app.FragmentActivity
import com.zalvaza.himabu.util.MediaPicker

internal class MediaChooserAction(
    private val activity: FragmentActivity,
    private val dialog: SignUpDialog
): () -> Unit {
    override fun invoke() {
        val mediaChooser = MediaPicker(
            activity,
            MediaPathsCallback(dialog)
        ).apply {
            pickForCrop(1F, 1F)
        }
        dialog.mediaChooser = mediaChooser
    }
}
