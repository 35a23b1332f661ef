/*
 * Keeps chat images as JPEG files at filesDir/chatRooms/<roomId>/<messageId>.jpg. saveImageToRoom
 * writes one, getImageFile returns it when present, and clearRoomImages removes a room's folder.
 * The methods share only that path pattern. getImageFile builds the path from context.filesDir
 * while the others take filesDir as an argument, so callers must pass that same directory for
 * saved files to be found. Debug logs appear at LogSettings.level 2 or above, and errors at 1 or
 * above.
 */
package com.zalvaza.himabu.chat

import android.content.Context
import android.graphics.Bitmap
import app.device.LogSettings
import com.zalvaza.himabu.util.MediaPicker
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ChatImageCache {
    fun saveImageToRoom(filesDir: File, imageUri: String, roomId: Long, messageId: Long) {
        val path = "${filesDir}/chatRooms/${roomId}"
        val dir = File(path)
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if it fails, the FileOutputStream below fails
            // and the catch handles it.
            dir.mkdirs()
            if (LogSettings.level >= 2) {
                android.util.Log.d("${LogSettings.tag}.${ChatImageCache::class.java.simpleName}", "${Thread.currentThread().name} no directory yet, create: ${dir.absolutePath}")
            }
        }
        // An existing file for the same messageId is truncated and overwritten.
        val file = File("${dir.absolutePath}/$messageId.jpg")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // JPEG at quality 100. Any exception from decoding or compressing is logged at
            // level 1 or above, the partly written file is removed, and it never reaches the caller.
            if (!MediaPicker.loadScaledBitmap(imageUri).compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw IOException("compress returned false")
            }
            if (LogSettings.level >= 2) {
                android.util.Log.d("${LogSettings.tag}.${ChatImageCache::class.java.simpleName}", "${Thread.currentThread().name} create image: ${file.absolutePath}")
            }
        } catch(e: Exception) {
            if (LogSettings.level >= 1) {
                android.util.Log.e("${LogSettings.tag}.${ChatImageCache::class.java.simpleName}", "${Thread.currentThread().name} could not create image ${file.absolutePath} $e")
            }
            // Removing the partial file keeps getImageFile from returning a broken image after a
            // failed save.
            file.delete()
        } finally {
            try {
                // Errors from close are swallowed and do not trigger the delete above.
                fos?.close()
            } catch(e: IOException) { }
        }
    }

    fun getImageFile(context: Context, roomId: Long, messageId: Long): File? {
        val path = "${context.filesDir}/chatRooms/$roomId/$messageId.jpg"
        val res = File(path)
        // Returns null when the image was never saved or its save failed.
        if (res.exists()) {
            if (LogSettings.level >= 2) {
                android.util.Log.d("${LogSettings.tag}.${ChatImageCache::class.java.simpleName}", "${Thread.currentThread().name} load file:$path")
            }
            return res
        }

        return null
    }

    fun clearRoomImages(filesDir: File, roomId: Long) {
        val dir = File("${filesDir}/chatRooms/$roomId")
        if (dir.exists()) {
            // Only direct entries are deleted; a subfolder that is not empty fails to delete and
            // is only logged.
            for (f in dir.listFiles()) {
                if (f.delete()) {
                    if (LogSettings.level >= 2) {
                        android.util.Log.d("${LogSettings.tag}.${ChatImageCache::class.java.simpleName}", "${Thread.currentThread().name} deleted: ${f.absolutePath}")
                    }
                } else {
                    if (LogSettings.level >= 2) {
                        android.util.Log.d("${LogSettings.tag}.${ChatImageCache::class.java.simpleName}", "${Thread.currentThread().name} could not delete: ${f.absolutePath}")
                    }
                }
            }
            // The folder deletes only once it is empty, so a single entry that could not be
            // deleted leaves the room folder in place.
            if (dir.delete()) {
                if (LogSettings.level >= 2) {
                    android.util.Log.d("${LogSettings.tag}.${ChatImageCache::class.java.simpleName}", "${Thread.currentThread().name} deleted: ${dir.absolutePath}")
                }
            } else {
                if (LogSettings.level >= 2) {
                    android.util.Log.d("${LogSettings.tag}.${ChatImageCache::class.java.simpleName}", "${Thread.currentThread().name} could not delete: ${dir.absolutePath}")
                }
            }
        } else {
            if (LogSettings.level >= 2) {
                android.util.Log.d("${LogSettings.tag}.${ChatImageCache::class.java.simpleName}", "${Thread.currentThread().name} does not find: ${dir.absolutePath}")
            }
        }
    }
}
