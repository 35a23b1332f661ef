package com.zalvaza.himabu.post.fragment

import io.reactivex.functions.Action

/**
 * Rx action that calls HashtagFragment.onComplete whenever it runs.
 */
internal class HashtagRefreshAction(private val fragment: HashtagFragment) : Action {

    override fun run() {
        fragment.onComplete()
    }
}
