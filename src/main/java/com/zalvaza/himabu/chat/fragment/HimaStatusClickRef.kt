/*
 * A function adapter that passes each CooldownAction it receives to
 * ChatRoomFragment.onHimaStatusClick.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.listitems.CooldownAction

internal class HimaStatusClickRef(private val fragment: ChatRoomFragment) : Function1<CooldownAction, Unit> {
    fun onHimaStatusClick2(binding: CooldownAction) = fragment.onHimaStatusClick(binding)

    /**
     * The Function1 entry point, which delegates through onHimaStatusClick2.
     */
    override fun invoke(p1: CooldownAction) = onHimaStatusClick2(p1)
}
