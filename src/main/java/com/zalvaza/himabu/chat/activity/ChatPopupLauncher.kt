/*
 * Opens a media picker for up to four images and registers it as the activity's result listener.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.util.MediaPicker

class ChatPopupLauncher(val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        val mediaPicker = MediaPicker(this.activity, ChatSelectionHandler(this))
        mediaPicker.pickImages(4)
        // ChatSelectionHandler clears this again once a selection arrives.
        this.activity.activityResultListener = mediaPicker
    }
}
