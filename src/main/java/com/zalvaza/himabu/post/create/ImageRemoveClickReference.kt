/*
 * Function object forwarding the clicked media item to the activity's onImageRemoveClick.
 */
package com.zalvaza.himabu.post.create

class ImageRemoveClickReference(private val activity: CreatePostActivity) : (MediaViewModel) -> Unit {
    override fun invoke(p1: MediaViewModel) {
        activity.onImageRemoveClick(p1)
    }
}
