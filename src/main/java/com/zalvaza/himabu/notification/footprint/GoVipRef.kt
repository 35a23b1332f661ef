/*
 * Callback that opens the VIP screen through the given navigator.
 */
package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.navigation.Navigator

class GoVipRef(private val navigator: Navigator) :
    Function0<Unit> {
    override fun invoke() {
            navigator.openVip()
    }
}
