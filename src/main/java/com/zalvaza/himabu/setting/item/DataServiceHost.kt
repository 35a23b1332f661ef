package com.zalvaza.himabu.setting.item

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens an account's page in the Twitter app, or in the browser when the app is not installed.
 */
internal object DataServiceHost {

    fun redirectToTwitterApp(context: Context, userName: String) {
        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=$userName"))
        try {
            context.startActivity(appIntent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/$userName")))
        }
    }
}
