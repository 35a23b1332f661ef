/*
 * Turns each emitted Boolean into a view switch on the list fragment: true calls showEmptyState
 * and false calls showList.
 */
package com.zalvaza.himabu.base.fragment

import io.reactivex.functions.Consumer

internal class LoadingStateConsumerCopy<T>(private val fragment: BaseListFragment) : Consumer<Boolean> {
    override fun accept(value: Boolean) {
        if (value) fragment.showEmptyState() else fragment.showList()
    }
}
