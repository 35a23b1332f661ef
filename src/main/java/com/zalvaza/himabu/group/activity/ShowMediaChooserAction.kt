/*
 * Builds a media picker whose result goes to handleCoverSelection. It starts the picker with
 * pickForCrop(2f, 1f), then stores it in the activity's resultHandler.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.util.MediaPicker

internal class ShowMediaChooserAction(private val activity: CreateGroupActivity)
    : () -> Unit {
    override fun invoke() {
        MediaPicker(activity) {
            activity.handleCoverSelection(it)
        }.also { it.pickForCrop(2f, 1f) }
                .also { activity.resultHandler = it }
    }
}
