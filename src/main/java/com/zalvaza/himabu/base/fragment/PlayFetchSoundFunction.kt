package com.zalvaza.himabu.base.fragment

/**
 * Wraps the fragment's playFetchSound as a no-argument function value.
 */
private class PlayFetchSoundFunction(private val fragment: BaseListFragment) : () -> Unit {
    override fun invoke() {
        fragment.playFetchSound()
    }
}
