/*
 * Callback that opens search through the given navigator.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.navigation.Navigator

class GoUserSearchReference(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.openSearch()
    }
}
