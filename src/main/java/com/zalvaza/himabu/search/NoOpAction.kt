/*
 * Zero-argument action whose invoke does nothing and returns Unit.
 */
package com.zalvaza.himabu.search

object NoOpAction: Function0<Unit> {
    override fun invoke() {
    }
}
