package com.zalvaza.himabu.profile.fragment

class BooleanUpdateConsumer(private val fragment: ProfileFragment)
    : e.d.d.g_2<Boolean> {
    override fun accept(b: Boolean) {
        // Store the flag before updateRefresh so that call sees the new value.
        fragment.isRefreshEnabled = b
        fragment.updateRefresh()
    }
}
