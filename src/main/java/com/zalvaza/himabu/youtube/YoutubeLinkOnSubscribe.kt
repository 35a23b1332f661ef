/*
 * Bridges Single.create to the extractor: each subscription starts a new extraction task for the
 * stored link, which reads preferHd back from this object.
 */
package com.zalvaza.himabu.youtube

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class YoutubeLinkOnSubscribe(
        private val repository: YoutubeRepository,
        internal val preferHd: Boolean,
        private val youtubeLink: String
) : SingleOnSubscribe<String> {

    override fun subscribe(subscriber: SingleEmitter<String>) {
        YoutubeLinkExtractor(this, subscriber, repository.context).execute(youtubeLink)
    }
}
