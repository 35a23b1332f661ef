package com.zalvaza.himabu.base

/**
 * Told to load the next step of a list: the count, page or mode it has reached.
 */
interface ProgressListener {
    fun onProgress(progress: Int)
}
