/*
 * The returned Single does nothing until subscribed and repeats the download on each subscription.
 * An IOException arrives as onError.
 */
package com.zalvaza.himabu.util

import io.reactivex.Single
import java.io.File

class FileDownloader {
    fun downloadFile(fromUrl: String, toFile: File): Single<Unit> =
        Single.fromCallable(FileDownloadCallable(fromUrl, toFile))
}
