/*
 * An Rx Action that calls showIcon on the bound CooldownAction each time it runs.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.listitems.CooldownAction
import io.reactivex.functions.Action

internal class CooldownEndAction(private val binding: CooldownAction) : Action {
    override fun run() {
        this.binding.showIcon()
    }
}
