package com.zalvaza.himabu.chat.fragment

internal class HideStickerPanelAction(private val fragment: ChatInputFragment) : () -> Unit {
    override fun invoke() {
        // No-op unless the sticker layout and all its ancestors are visible.
        if (fragment.stickerLayout.isShown) {
            fragment.hideStickerLayout(true)
        }
    }
}
