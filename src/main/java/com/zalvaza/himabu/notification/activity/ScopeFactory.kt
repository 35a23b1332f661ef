package com.zalvaza.himabu.notification.activity

import org.koin.core.parameter.parametersOf

internal class ScopeFactory(
        private val fragment: ActivityFragment
): () -> m.a.b.c.a_2 {

    override fun invoke(): m.a.b.c.a_2 {
        // Passes the fragment's importance flag as the only injection parameter.
        return parametersOf(ActivityFragment.isImportant(fragment))
    }
}
