package com.zalvaza.himabu

import android.content.Context
import android.graphics.Point
import android.os.Build
import app.device.AppVersionHelper
import app.android.common.util.network.NetworkUtils
import com.zalvaza.himabu.util.AppUtils
import jp.bralevio.android.utils.view.screenSize

/**
 * Model, OS release and app version are read once in init; the UUID, network state and screen size
 * are read again on each call.
 */
class DeviceInfo(private val context: Context, private val config: HimabuConfig) {

    val model: String
    val version: String
    val appVersionName: String
    val appVersionCode: Int

    init {
        model = Build.MODEL
        version = Build.VERSION.RELEASE
        appVersionName = AppVersionHelper.getVersionName(context)
        appVersionCode = AppVersionHelper.getVersionCode(context)
    }

    fun getDeviceUuid(): String {
        // When the config flag is on, a non-empty override UUID replaces the Android ID.
        if (config.isDebug()) {
            // An empty override falls through to the Android ID.
            if (MainMenuController.deviceUuid.length > 0) {
                return MainMenuController.deviceUuid
            }
        }
        return AppUtils.getAndroidId(context.contentResolver)
    }

    fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isConnected(context)
    }

    fun getScreenSize(): Point {
        return context.screenSize
    }
}
