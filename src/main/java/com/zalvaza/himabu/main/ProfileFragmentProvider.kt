package com.zalvaza.himabu.main

import com.zalvaza.himabu.profile.fragment.ProfileFragment

internal class ProfileFragmentProvider(val activity: MainActivity) : (() -> ProfileFragment) {
    /**
     * Reads the current user on every call rather than capturing it at construction.
     */
    override fun invoke(): ProfileFragment = ProfileFragment.newInstance(MainActivity.getUserSessionStatic(activity).currentUser)
}
