/*
 * Returns true when the adapter holds only its extra items, e.g. itemCount 2, extras 2.
 */
package com.zalvaza.himabu.base.fragment

import com.zalvaza.himabu.adapter.ViewTypeAdapter
import io.reactivex.functions.Function

object ItemCountPredicate : Function<ViewTypeAdapter, Boolean> {
    override fun apply(adapter: ViewTypeAdapter): Boolean = with(adapter) {
        itemCount <= getExtraItemCount()
    }
}
