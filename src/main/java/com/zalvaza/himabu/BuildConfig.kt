package com.zalvaza.himabu

/**
 * What the Android Gradle plugin would generate as BuildConfig: this Maven build makes the release
 * build of the Japanese app, not the one for the store review. A run turns the debug build on with the system
 * property himabu.debug=true (read on each access; off by default).
 */
object BuildConfig {
    val DEBUG: Boolean get() = java.lang.Boolean.getBoolean("himabu.debug")
    const val IS_REVIEW = false
    const val VERSION_NAME = "9.0"
}
