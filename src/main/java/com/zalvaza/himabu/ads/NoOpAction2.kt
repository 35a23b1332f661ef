/*
 * A shared do-nothing function, the default value of FiveAds.onLoaded.
 */
package com.zalvaza.himabu.ads

internal object NoOpAction: () -> Unit {
    override fun invoke() {

    }
}
