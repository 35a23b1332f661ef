package com.zalvaza.himabu.main

import com.zalvaza.himabu.profile.fragment.ProfileFragment

internal class ProfileFragmentProvider(val activity: MainActivity) : (() -> ProfileFragment) {
    /**
     * Reads currentUserId on every call rather than capturing it at construction.
     */
    override fun invoke(): ProfileFragment = ProfileFragment.create(MainActivity.getUserPrefsStatic(activity).currentUserId)
}
