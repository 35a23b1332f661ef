/*
 * Collects YouTube helpers: string functions that convert between short links, mobile watch URLs,
 * video ids and a tagged link line inside text, plus two Single sources. fetchYoutubeItem loads
 * item metadata from the external API on the io scheduler and delivers it on the main thread.
 * fetchYoutubeLink extracts a playable stream URL through YoutubeLinkOnSubscribe, which takes its
 * context from this repository.
 */
package com.zalvaza.himabu.youtube

import android.annotation.SuppressLint
import android.content.Context
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.api.ExternalApi
import com.zalvaza.himabu.model.YoutubeItem
import com.zalvaza.himabu.util.AppUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class YoutubeRepository(
        internal val context: Context,
        private val externalApi: ExternalApi,
        private val config: HimabuConfig
) {

    companion object {}

    /*
    | PUBLIC
     */

    fun extractShortUrlId(url: String): String {
        return url.replace("https://youtu.be/", "")
    }

    fun extractMobileUrlId(url: String): String? {
        if (url.contains("https://m.youtube.com/watch?v=")) {
            return url.replace("https://m.youtube.com/watch?v=", "")
        }
        return null
    }

    fun extractTextUrl(text: String): String? {
        var result: String? = null
        // Returns everything after the first marker, e.g. "hi\n|| + tag" gives "tag"; any later
        // markers in that tail are removed as well.
        if (text.contains("|| + ")) {
            result = text.substring(text.indexOf("|| + "), text.length)
            result = result.replace("|| + ", "")
        }
        return result
    }

    fun findLastShortUrl(s: String?): String? {
        return AppUtils.extractUrls(s).lastOrNull { it.contains("https://youtu.be/") }
    }

    fun isShortUrl(url: String): Boolean {
        return url.contains("https://youtu.be/")
    }

    fun buildShortUrl(videoId: String): String {
        return "https://youtu.be/$videoId"
    }

    fun fetchYoutubeItem(videoId: String): Single<YoutubeItem> {
        // Ids shorter than 11 characters fail at once without a network call.
        if (videoId.length < 11) {
            return Single.error(IllegalArgumentException("incorrect videoId length"))
        }
        return externalApi.getYoutubeItem(videoId, config.googleApiKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError()
                .map(YoutubeItemMapper)
    }

    @SuppressLint("StaticFieldLeak")
    fun fetchYoutubeLink(videoId: String, preferHd: Boolean = false): Single<String> {
        val youtubeLink = "https://m.youtube.com/watch?v=$videoId"

        return Single.create(YoutubeLinkOnSubscribe(this, preferHd, youtubeLink))
    }

    fun buildThumbnailUrl(videoId: String, mediumQuality: Boolean): String {
        val q = if (mediumQuality) "mqdefault" else  "default"
        return "https://i.ytimg.com/vi/$videoId/$q.jpg"
    }

    fun stripLinkTag(text: String, linkTag: String?): String {
        return if (linkTag != null) {
            // Removes only the "\n|| + tag" part, so text built by appendLinkTag keeps its
            // trailing newline and short URL.
            text.replace("\n|| + $linkTag", "")
        } else {
            text
        }
    }

    fun appendLinkTag(text: String, linkTag: String?, videoId: String): String {
        return if (linkTag != null) {
            text + "\n|| + $linkTag\n" + buildShortUrl(videoId)
        } else {
            text + "\n" + buildShortUrl(videoId)
        }
    }
}
