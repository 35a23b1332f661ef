/*
 * Starts a new profile fetch on the fragment for every Unit event received.
 */
package com.zalvaza.himabu.profile.fragment

class RefreshConsumer(private val fragment: ProfileFragment)
    : io.reactivex.functions.Consumer<Unit> {
    override fun accept(u: Unit) {
        fragment.fetchProfile()
    }
}
