/*
 * Any error closes the viewer; the Throwable is never inspected.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

class LimitImageErrorConsumer(val activity: LimitImageViewerActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        this.activity.finish()
    }
}
