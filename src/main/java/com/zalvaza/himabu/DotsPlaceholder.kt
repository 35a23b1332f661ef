/*
 * Supplies the same constant two-dot string on every invocation.
 */
package com.zalvaza.himabu

object DotsPlaceholder : (() -> String) {
    override fun invoke() = ".."
}
