package com.zalvaza.himabu.group.activity

/**
 * Each invoke only opens the media chooser for the cover. No other state is touched here.
 */
internal class ResetGroupAction(private val activity: CreateGroupActivity)
    : () -> Unit {
    override fun invoke() {
        ShowMediaChooserAction(activity).invoke()
    }
}
