/*
 * Creates a CooldownAction with the value 30 and a click handler routed to the fragment.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.listitems.CooldownAction

internal class HimaStatusFactory(private val fragment: ChatRoomFragment) : () -> CooldownAction {
    override fun invoke(): CooldownAction = CooldownAction(30, HimaStatusClickRef(this.fragment))
}
