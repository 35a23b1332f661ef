/*
 * Manages a videos folder under the app's cache dir and reads video durations as RxJava Singles;
 * clearing hands the folder to deleteFileAsync, which subscribes on the io scheduler itself.
 */
package com.zalvaza.himabu.util

import android.content.Context
import app.util.ignoreResult
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

object VideoCache {

    /**
     * doOnError only logs; the error still reaches the subscriber.
     */
    fun getVideoDuration(filePath: String): Single<Long> =
        Single.fromCallable(MediaDurationCallable(filePath))
            .doOnError(DurationErrorLogger(filePath))

    private fun getVideoDir(context: Context) = File(context.cacheDir, "videos")

    fun getVideoCachePath(context: Context): String =
        getVideoDir(context).also { it.mkdirs() }.absolutePath

    fun clearVideoCache(context: Context) {
        deleteFileAsync(getVideoDir(context))
    }

    fun deleteFileAsync(file: File) {
        Single.fromCallable(FileExistsCallable(file))
            .subscribeOn(Schedulers.io())
            .subscribe(FileDeletedLogConsumer(file), EmptyErrorConsumer)
            .ignoreResult()
    }
}
