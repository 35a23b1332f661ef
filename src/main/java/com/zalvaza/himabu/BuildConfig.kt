package com.zalvaza.himabu

/**
 * What the Android Gradle plugin would generate as BuildConfig: this Maven build makes the release
 * build of the Japanese app, not the one for the store review.
 */
object BuildConfig {
    const val DEBUG = false
    const val IS_REVIEW = false
    const val VERSION_NAME = "9.0"
}
