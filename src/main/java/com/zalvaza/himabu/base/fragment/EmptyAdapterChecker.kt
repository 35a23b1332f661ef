/*
 * An RxJava Function that maps an ItemAdapter to true exactly when its itemCount is zero.
 */
package com.zalvaza.himabu.base.fragment

import io.reactivex.functions.Function
import jp.bralevio.android.utils.view.ItemAdapter

private object EmptyAdapterChecker : Function<ItemAdapter, Boolean> {

    private fun isEmptyAdapter(adapter: ItemAdapter): Boolean {
        return adapter.itemCount == 0
    }

    override fun apply(t: ItemAdapter): Boolean {
        return isEmptyAdapter(t)
    }
}
