package com.zalvaza.himabu.account.dialog

import com.zalvaza.himabu.util.MediaPicker

/**
 * Forwards the chosen media file paths to [SignUpDialog.onMediaFilePathsGot].
 */
internal class MediaPathsCallback(
    private val dialog: SignUpDialog
): (MediaPicker.MediaPickResult) -> Unit {
    /**
     * Called by MediaChooser with the picked paths; p1 is passed through unchanged.
     */
    override fun invoke(p1: MediaPicker.MediaPickResult) {
        dialog.onMediaSelected(p1)
    }
}
