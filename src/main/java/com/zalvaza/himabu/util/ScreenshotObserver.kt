package com.zalvaza.himabu.util

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * Watches the device's image store while registered and reports each new screenshot's path: an
 * image added in the last few seconds whose path names a screenshot folder or file.
 */
class ScreenshotObserver(
    private val contentResolver: ContentResolver,
    private val listener: Listener
) {

    interface Listener {
        fun onScreenshotTaken(path: String)
    }

    /** The profile screen's form of the listener: a screenshot of a user's avatar page. */
    interface Callback {
        fun onAvatarScreenshot(path: String)
    }

    constructor(contentResolver: ContentResolver, callback: Callback) : this(
        contentResolver,
        object : Listener {
            override fun onScreenshotTaken(path: String) = callback.onAvatarScreenshot(path)
        }
    )

    /** The last path reported, so one screenshot that changes the store twice is reported once. */
    private var lastPath: String? = null

    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            val path = latestScreenshotPath() ?: return
            if (path != lastPath) {
                lastPath = path
                listener.onScreenshotTaken(path)
            }
        }
    }

    fun register() {
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
    }

    fun unregister() {
        contentResolver.unregisterContentObserver(observer)
    }

    @Suppress("DEPRECATION")
    private fun latestScreenshotPath(): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)
        val cursor = try {
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )
        } catch (e: SecurityException) {
            // Without the storage permission nothing can be watched.
            null
        } ?: return null
        cursor.use {
            if (!it.moveToFirst()) return null
            val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) ?: return null
            val addedSeconds = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED))
            val nowSeconds = System.currentTimeMillis() / 1000
            return if (nowSeconds - addedSeconds <= MAX_AGE_SECONDS && path.lowercase().contains("screenshot")) path else null
        }
    }

    private companion object {
        const val MAX_AGE_SECONDS = 10
    }
}
