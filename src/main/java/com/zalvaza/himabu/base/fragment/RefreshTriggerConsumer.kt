/*
 * Calls refresh(true) on the list fragment for every Unit the stream emits.
 */
package com.zalvaza.himabu.base.fragment

import io.reactivex.functions.Consumer

internal class RefreshTriggerConsumer<T>(private val fragment: BaseListFragment) : Consumer<Unit> {
    override fun accept(value: Unit) {
        fragment.refresh(true)
    }
}
