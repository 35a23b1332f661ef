package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.R
import com.zalvaza.himabu.common.binding.CooldownActionBinding
import app.ui.shape.ScaledDrawable
import jp.bralevio.android.utils.view.DimensionUtils

internal class HimaButtonFactory(private val fragment: ChatRoomFragment) : () -> CooldownActionBinding.CooldownItem {

    /**
     * Builds a fresh item on every call, and both getString and requireContext throw if the
     * fragment is detached, so only invoke it while attached.
     */
    override fun invoke(): CooldownActionBinding.CooldownItem {
        val string = this.fragment.getString(R.string.chat_hima_button_text)
        val scaledDrawable = ScaledDrawable(
            DimensionUtils.getTintedDrawable(
                this.fragment.requireContext(),
                R.drawable.ic_chat_dots_outline,
                R.color.ic_3
            ),
            1.2f
        )
        return CooldownActionBinding.CooldownItem(string, scaledDrawable)
    }
}
