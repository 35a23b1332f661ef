/*
 * Clears the controller's video player, then debug-logs the picked image and video paths.
 */
package com.zalvaza.himabu

import android.util.Log
import com.zalvaza.himabu.util.MediaPicker
import app.device.LogSettings

internal class LogMediaPathsAction(private val owner: MainMenuController) : (MediaPicker.MediaPickResult) -> Unit {
    override fun invoke(result: MediaPicker.MediaPickResult) {
        MainMenuController.setVideoPlayer(owner, null)
        val imagePaths: String = result.imagePaths.toString()
        val videoPaths: String = result.videoPaths.toString()
        // Logs only when LogSettings.level is 2 or more. The tag ends with the controller's class
        // name, and the message starts with the current thread's name.
        if (LogSettings.level >= 2) {
            Log.d(LogSettings.tag + "." + owner.javaClass.simpleName,
                Thread.currentThread().name + " " + "ImagePaths: $imagePaths, VideoPaths: $videoPaths")
        }
    }
}
