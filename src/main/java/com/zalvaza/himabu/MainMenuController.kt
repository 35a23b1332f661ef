package com.zalvaza.himabu

/**
 * The developer menu of debug builds. For now it holds the device UUID that overrides the Android ID in debug
 * builds (empty = no override) and the settings of the API mock; the menu's actions join it as their callers come into the build.
 */
class MainMenuController {
    companion object {
        var deviceUuid: String = ""

        // The API mock of DebugInterceptor (debug builds): requests whose URL contains mockPath wait
        // mockDelayMillis and, where set (not 0), get this status code and an error body with this
        // error code and ban_until.
        var mockPath: String = ""
        var mockDelayMillis: Long = 0
        var isChuckEnabled: Boolean = false
        var mockStatusCode: Int = 0
        var mockErrorCode: Int = 0
        var mockBanUntil: Long = 0
    }
}
