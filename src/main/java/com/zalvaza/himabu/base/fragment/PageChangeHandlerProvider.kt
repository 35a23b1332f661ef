/*
 * A factory that builds a new PageChangeHandler on each call, using the fragment's current
 * layoutManager.
 */
package com.zalvaza.himabu.base.fragment

internal class PageChangeHandlerProvider(val fragment: BaseListFragment) : () -> PageChangeHandler {
    override fun invoke(): PageChangeHandler =
            PageChangeHandler(this, fragment.layoutManager)
}
