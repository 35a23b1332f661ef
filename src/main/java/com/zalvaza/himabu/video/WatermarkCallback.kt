/*
 * Relays the result of one ffmpeg watermark run to an RxJava single. A failure becomes an error
 * carrying ffmpeg's text, and success emits the owner's output path. Other events are ignored.
 */
package com.zalvaza.himabu.video

import io.reactivex.SingleEmitter

class WatermarkCallback(
    private val owner: WatermarkSubscribe,
    private val subscriber: SingleEmitter<String>) : nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler() {
    override fun onStart() {
    }

    override fun onProgress(message: String) {
    }

    override fun onFailure(error: String) {
        subscriber.onError(Throwable(error))
    }

    override fun onSuccess(message: String) {
        subscriber.onSuccess(owner.outputFilePath)
    }

    override fun onFinish() {
    }
}
