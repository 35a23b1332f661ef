/*
 * Reads the fragment's "is_important" argument, and throws if the fragment has no arguments
 * bundle.
 */
package com.zalvaza.himabu.notification.activity

internal class IsImportantArg(
        private val fragment: ActivityFragment
): () -> Boolean {

    override fun invoke(): Boolean {
        return fragment.arguments!!.getBoolean("is_important")
    }
}
