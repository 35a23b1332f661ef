/*
 * Builds a CooldownItem whose label and icon come from the fragment's resources.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.R
import com.zalvaza.himabu.listitems.CooldownAction
import app.ui.shape.ScaledDrawable
import jp.bralevio.android.utils.view.getIcon

internal class HimaButtonFactory(private val fragment: ChatRoomFragment) : () -> CooldownAction.CooldownItem {

    override fun invoke(): CooldownAction.CooldownItem {
        // Both this call and requireContext below need the fragment attached, and requireContext
        // throws when it is not.
        val string = this.fragment.getString(R.string.chat_hima_button_text)
        // The tinted chat dots icon is wrapped with a scale factor of 1.2f.
        val scaledDrawable = ScaledDrawable(
            this.fragment.requireContext().getIcon(
                R.drawable.ic_chat_dots_outline,
                R.color.ic_3
            ),
            1.2f
        )
        return CooldownAction.CooldownItem(string, scaledDrawable)
    }
}
