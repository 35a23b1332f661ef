package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.common.binding.CooldownActionBinding

/**
 * Forwards a tap on a cooldown button, together with its binding, to the fragment.
 */
internal class HimaStatusClickRef(private val fragment: ChatRoomFragment) : Function1<CooldownActionBinding, Unit> {
    fun onHimaStatusClick2(binding: CooldownActionBinding) = fragment.onHimaStatusClick(binding)

    override fun invoke(p1: CooldownActionBinding) = onHimaStatusClick2(p1)
}
