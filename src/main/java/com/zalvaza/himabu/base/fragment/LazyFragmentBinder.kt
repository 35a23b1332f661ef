/*
 * Builds a new AlertHelper bound to the given fragment each time it is invoked.
 */
package com.zalvaza.himabu.base.fragment

import com.zalvaza.himabu.extension.AlertHelper

internal class LazyFragmentBinder(private val fragment: BaseFragment) : () -> AlertHelper {
    override fun invoke(): AlertHelper = AlertHelper(fragment)
}
