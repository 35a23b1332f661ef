/*
 * Toggles the sticker layout: when it is shown, it is hidden with true; otherwise the fragment is
 * asked to show it.
 */
package com.zalvaza.himabu.chat.fragment

internal class StickerPanelToggleAction(private val fragment: ChatInputFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.stickerLayout.isShown) {
            fragment.hideStickerLayout(true)
        } else {
            fragment.showStickerLayout()
        }
    }
}
