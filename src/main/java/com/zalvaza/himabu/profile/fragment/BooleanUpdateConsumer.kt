package com.zalvaza.himabu.profile.fragment

class BooleanUpdateConsumer(private val fragment: ProfileFragment)
    : io.reactivex.functions.Consumer<Boolean> {
    override fun accept(b: Boolean) {
        // Store the flag before updateRefreshEnabled so that call sees the new value.
        fragment.refreshEnabled = b
        fragment.updateRefreshEnabled()
    }
}
