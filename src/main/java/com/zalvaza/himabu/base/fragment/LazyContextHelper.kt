/*
 * Builds a new ProgressHelper from the fragment's context on each call; requireContext throws if
 * the fragment is detached.
 */
package com.zalvaza.himabu.base.fragment

import com.zalvaza.himabu.util.ProgressHelper

internal class LazyContextHelper(private val fragment: BaseFragment) : () -> ProgressHelper {
    override fun invoke(): ProgressHelper = ProgressHelper(fragment.requireContext())
}
