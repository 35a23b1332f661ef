/*
 * Builds a new Navigator from the fragment's activity on each call; requireActivity throws if the
 * fragment is detached.
 */
package com.zalvaza.himabu.base.fragment

import com.zalvaza.himabu.navigation.Navigator

internal class LazyActivityNavigator(private val fragment: BaseFragment) : () -> Navigator {
    override fun invoke(): Navigator = Navigator(fragment.requireActivity())
}
