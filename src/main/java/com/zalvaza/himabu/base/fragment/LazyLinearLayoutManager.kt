/*
 * Builds a new LinearLayoutManager on each call, using the list fragment's current activity as its
 * context.
 */
package com.zalvaza.himabu.base.fragment

import androidx.recyclerview.widget.LinearLayoutManager

internal class LazyLinearLayoutManager(private val fragment: BaseListFragment) : () -> LinearLayoutManager {
    override fun invoke(): LinearLayoutManager = LinearLayoutManager(fragment.activity)
}
