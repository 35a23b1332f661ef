/*
 * Stateless callback that does nothing, for wherever a () -> Unit is required.
 */
package com.zalvaza.himabu.account.fragment

internal object NoOpAction : () -> Unit {
    override fun invoke() {

    }

}
