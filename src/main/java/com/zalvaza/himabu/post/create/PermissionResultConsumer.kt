/*
 * Rx consumer that calls the presenter's onPermissionGranted for every emitted Boolean, false
 * included, since the value is ignored.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

class PermissionResultConsumer(private val activity: CreatePostActivity) : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        activity.presenter.onPermissionGranted()
    }
}
