/*
 * Stateless helpers for activities and other code: checking Google Play services, opening system
 * settings and the store page, reading notification state, Gson conversion that skips Realm
 * fields, caching a drawable as PNG, pulling URLs out of text and computing an HMAC. Nothing is
 * kept between calls. Each Gson helper builds a fresh instance per call, and the settings and
 * store helpers only start activities.
 */
package com.zalvaza.himabu.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.util.Patterns
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationManagerCompat
import app.device.LogSettings
import app.device.TimeUtil
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object AppUtils {
    /**
     * Returns true only when Play services report SUCCESS, and false for any other result. A
     * user-resolvable error shows the library's error dialog with requestCode. An unresolvable one
     * logs when LogSettings.level is 2 or higher and then finishes the activity.
     */
    fun checkPlayServices(activity: Activity, requestCode: Int): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(activity)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(activity, resultCode, requestCode).show()
            } else {
                if (LogSettings.level >= 2) {
                    Log.d(
                        LogSettings.tag + "." + AppUtils::class.java.simpleName,
                        Thread.currentThread().name + " FCM -t his device is not supported."
                    )
                }
                activity.finish()
            }
            return false
        }
        return true
    }

    /**
     * Picks the intent by API level. 26 and up use the public action with the package extra. 21 to
     * 25 send the same action string with app_package and app_uid extras. 19 falls back to the app
     * details screen. API 20 and anything below 19 match no branch, so nothing opens.
     */
    @SuppressLint("InlinedApi")
    fun openNotificationSettings(activity: Activity) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                // for android 8 and above
                val i = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                activity.startActivity(i)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {//android 5-7.1
                val i = Intent()
                i.action = "android.settings.APP_NOTIFICATION_SETTINGS"

                i.putExtra("app_package", activity.packageName)
                i.putExtra("app_uid", activity.applicationInfo.uid)
                activity.startActivity(i)
            }
            Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT -> {//only android 4.4
                openAppSettings(activity)
            }
        }
    }

    fun openPlayStore(context: Context) {
        val appPackageName =
            context.packageName // getPackageName() from Context or Activity object

        // The market: URI is tried first. If no activity handles it, startActivity throws
        // ActivityNotFoundException and the web page for the same package id opens instead.
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }

    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(contentResolver: ContentResolver): String =
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

    fun openAppSettings(activity: Activity) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivity(intent)
    }

    fun areNotificationsEnabled(context: Context) =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Maps snake_case JSON keys to camelCase fields, so "user_name" fills userName. Fields
     * declared on RealmObject itself are skipped.
     */
    fun <T> fromJson(json: String, cls: Class<T>): T {
        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setExclusionStrategies(RealmExclusionStrategy())
            .create()
        return gson.fromJson(json, cls)
    }

    /**
     * Only builds a path in the cache dir, named photo plus the current millis; nothing is created
     * until a write.
     */
    fun photoCacheFile(context: Context) = File(context.cacheDir, "photo${TimeUtil.nowMillis()}")

    /**
     * Decodes the resource, writes it as PNG into a new cache file and returns that file's
     * absolute path. PNG is lossless, so quality 100 has no effect. use closes the stream even if
     * compress throws.
     */
    fun saveDrawableToCache(context: Context, @DrawableRes id: Int): String =
        photoCacheFile(context).apply {
            outputStream().use {
                BitmapFactory
                    .decodeResource(context.resources, id)
                    .compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }.absolutePath

    /**
     * Unlike fromJson, no naming policy is set, so JSON keys must match field names exactly.
     * RealmObject fields are skipped the same way.
     */
    private fun gsonForRealm(): Gson {
        val gson = GsonBuilder()
            .setExclusionStrategies(RealmSerializationExclusionStrategy())
            .create()
        return gson
    }

    fun <T> fromJsonWithRealm(json: String, cls: Class<T>): T {
        return gsonForRealm().fromJson(json, cls)
    }

    fun toJsonForRealm(obj: Any): String {
        return gsonForRealm().toJson(obj)
    }

    /**
     * Null input or text with no match yields an empty list. Otherwise each Patterns.WEB_URL match
     * is added in the order it appears.
     */
    fun extractUrls(input: String?): List<String> {
        val result = ArrayList<String>()

        if (input == null) {
            return result
        }
        val matcher = Patterns.WEB_URL.matcher(input)
        while (matcher.find()) {
            result.add(matcher.group())
        }

        return result
    }

    /**
     * Key and value are encoded as UTF-8, and one algorithm name such as "HmacSHA256" serves both
     * the key spec and the Mac. Its 32-byte result encodes to 44 Base64 characters, and
     * Base64.DEFAULT appends a line terminator.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun hmacBase64(key: String, value: String, algorithm: String): String {
        val signingKey = SecretKeySpec(key.toByteArray(), algorithm)
        val mac = Mac.getInstance(algorithm)
        mac.init(signingKey)
        return Base64.encodeToString(mac.doFinal(value.toByteArray()), Base64.DEFAULT)
    }
}
