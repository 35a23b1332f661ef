/*
 * Runs a blocking HTTP request and copies the response body into destination, so the calling
 * thread waits for the whole transfer.
 */
package com.zalvaza.himabu.util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable

class FileDownloadCallable(private val url: String, private val destination: File) : Callable<Unit> {
    @Throws(IOException::class)
    override fun call() {
        val connection = URL(url).openConnection() as HttpURLConnection

        try {
            connection.connect()

            // Only exactly 200 is accepted. Any other code, such as 404, throws an IOException
            // reading like "Server returned HTTP 404 Not Found", and destination is never opened.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException(
                    "Server returned HTTP " + connection.responseCode + " " + connection.responseMessage
                )
            }

            connection.inputStream.use { input -> FileOutputStream(destination).use { input.copyTo(it) } }
        } finally {
            connection.disconnect()
        }
    }
}
