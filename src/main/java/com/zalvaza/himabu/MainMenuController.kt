package com.zalvaza.himabu

/**
 * The developer menu of debug builds. For now it holds the device UUID that overrides the Android ID in debug
 * builds (empty = no override); the menu's actions join it as their callers come into the build.
 */
class MainMenuController {
    companion object {
        var deviceUuid: String = ""
    }
}
