package com.zalvaza.himabu.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zalvaza.himabu.navigation.ActivityRequest

/**
 * Runtime permissions by request code: the code says which permissions a job needs, and the same
 * code brings the system's answer back to handlePermissionResult.
 */
object PermissionHelper {

    /** The permissions each permission request code stands for; other codes need none. */
    fun permissionsFor(requestCode: Int): List<String> = when (requestCode) {
        ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode -> listOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        ActivityRequest.PERMISSION_CALL_VOICE.requestCode -> listOf(Manifest.permission.RECORD_AUDIO)
        ActivityRequest.PERMISSION_CALL_VIDEO.requestCode -> listOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
        )
        else -> emptyList()
    }

    /**
     * Runs action at once when every permission of requestCode is already granted; otherwise asks
     * for the missing ones, and the activity's onRequestPermissionsResult passes the answer to
     * handlePermissionResult.
     */
    fun requestPermission(activity: Activity, requestCode: Int, action: () -> Unit) {
        val missing = permissionsFor(requestCode).filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            action()
        } else {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        }
    }

    /** Asks for the given permissions under requestCode, granted or not. */
    fun requestPermissions(activity: Activity, permissions: List<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)
    }

    /**
     * Runs action only when the system granted everything asked under requestCode; an empty
     * answer (the request was cancelled) or any denial runs nothing.
     */
    fun handlePermissionResult(requestCode: Int, grantResults: IntArray, activity: Activity, action: () -> Unit) {
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            action()
        }
    }

    /** Opens the overlay settings when the app may not draw over other apps; true when it may. */
    fun checkOverlayPermission(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            return true
        }
        startOverlaySettings(activity)
        return false
    }

    fun startOverlaySettings(context: Context) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
