/*
 * Takes a media pick result, detaches the picker from the activity's result listener, then sends
 * the picked image paths.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.util.MediaPicker

class ChatSelectionHandler(val outer: ChatPopupLauncher) : (MediaPicker.MediaPickResult) -> Unit {

    override fun invoke(result: MediaPicker.MediaPickResult) {
        this.onSelection(result)
    }

    private fun onSelection(result: MediaPicker.MediaPickResult) {
        // Cleared first so the picker is no longer registered once sending starts.
        this.outer.activity.activityResultListener = null
        this.outer.activity.sendImages(result.imagePaths)
    }
}
