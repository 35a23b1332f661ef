/*
 * Flips the fragment's gif mode, then refreshes the sticker tabs to match it.
 */
package com.zalvaza.himabu.chat.fragment

internal class ToggleStickersAction(private val fragment: ChatInputFragment) : () -> Unit {
    override fun invoke() {
        fragment.gifMode = !fragment.gifMode
        fragment.updateStickerTabs()
    }
}
