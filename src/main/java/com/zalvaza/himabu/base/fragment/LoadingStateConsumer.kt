/*
 * Turns each emitted Boolean into a list-fragment view switch: true shows the empty state and
 * false shows the list.
 */
package com.zalvaza.himabu.base.fragment

import io.reactivex.functions.Consumer

internal class LoadingStateConsumer<T>(private val fragment: BaseListFragment) : Consumer<Boolean> {
    override fun accept(value: Boolean) {
        if (value) fragment.showEmptyState() else fragment.showList()
    }
}
