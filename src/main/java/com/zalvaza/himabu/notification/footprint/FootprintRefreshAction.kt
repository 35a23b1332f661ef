/*
 * Opens the VIP screen through the fragment, then returns true.
 */
package com.zalvaza.himabu.notification.footprint

class FootprintRefreshAction(private val fragment: FootprintFragment) : Function0<Boolean> {
    override fun invoke(): Boolean {
            fragment.openVip()
            return true
    }
}
