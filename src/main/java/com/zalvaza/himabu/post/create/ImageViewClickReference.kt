/*
 * Function object routing an image click to the callbacks object's onImageViewClick.
 */
package com.zalvaza.himabu.post.create

class ImageViewClickReference(private val callbacks: CreatePostCallbacks) : (ImageViewModel) -> Unit {
    override fun invoke(p1: ImageViewModel) {
        callbacks.onImageViewClick(p1)
    }
}
