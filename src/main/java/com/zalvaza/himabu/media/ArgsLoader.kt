/*
 * Lazy initializer for the viewer's Args, read from the launching intent; throws if intent is
 * null.
 */
package com.zalvaza.himabu.media

import com.zalvaza.himabu.util.getArgs

internal class ArgsLoader(private val activity: ImageViewerActivity) : (() -> ImageViewerActivity.Args) {
    override fun invoke(): ImageViewerActivity.Args = activity.intent!!.getArgs()
}
