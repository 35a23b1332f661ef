/*
 * Supplies Koin parameters that hold the fragment's isImportant value, read on each call rather
 * than when the factory is built.
 */
package com.zalvaza.himabu.notification.activity

import org.koin.core.parameter.parametersOf

internal class ScopeFactory(
        private val fragment: ActivityFragment
): () -> org.koin.core.parameter.ParameterList {

    override fun invoke(): org.koin.core.parameter.ParameterList {
        return parametersOf(ActivityFragment.isImportant(fragment))
    }
}
