package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.common.binding.CooldownActionBinding

internal class HimaStatusFactory(private val fragment: ChatRoomFragment) : () -> CooldownActionBinding {
    /**
     * Each call makes a new binding with its own click forwarder.
     */
    override fun invoke(): CooldownActionBinding = CooldownActionBinding(30, HimaStatusClickRef(this.fragment))
}
