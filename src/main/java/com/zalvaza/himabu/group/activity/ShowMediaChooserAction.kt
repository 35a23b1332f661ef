package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.util.MediaChooser

internal class ShowMediaChooserAction(private val activity: CreateGroupActivity)
    : () -> Unit {
    override fun invoke() {
        // The chooser is kept in activity.mediaHelper after picking starts. Chosen paths go to
        // onMediaFilePathsGot.
        MediaChooser(activity) {
            activity.onMediaFilePathsGot(it)
        }.also { it.pickForCrop(2f, 1f) }
                .also { activity.mediaHelper = it }
    }
}
