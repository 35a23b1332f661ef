package com.zalvaza.himabu.report

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.model.realm.User
import java.net.URLEncoder
import app.android.common.util.network.NetworkUtils

class ReportSender(
    private val config: HimabuConfig,
    private val device: DeviceInfo,
    private val account: SessionManager
) {
    fun sendReport(context: Context, place: ReportPlace) {
        val appLabel = appLabel(context)
        val placeName = context.getString(place.labelResId)
        val reportTemplate = context.getString(R.string.report_template)
        val body = buildBody(appLabel, device.deviceUuid, placeName, reportTemplate)

        val lineIntent = buildLineIntent(body)
        if (lineIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(lineIntent)
            return
        }

        val mailIntent = buildMailIntent(appLabel, body)
        if (mailIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(mailIntent)
        }
    }

    private fun buildLineIntent(body: String): Intent {
        // '%' is turned into a space first, then URLEncoder's '+' for spaces is rewritten to %20.
        // For example, "50% ok" becomes "50  ok" and is then encoded as "50%20%20ok".
        val encoded = "line://oaMessage/@${config.supportLineId}/?" +
                URLEncoder.encode(body.replace('%', ' '), "UTF-8").replace("+", "%20")
        return Intent(Intent.ACTION_VIEW).setData(Uri.parse(encoded))
    }

    private fun buildMailIntent(appLabel: String, body: String): Intent {
        // SENDTO with a bare mailto: URI limits the choice to email apps. The app label doubles as
        // the subject.
        return Intent(Intent.ACTION_SENDTO)
            .setData(Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(config.supportEmail))
            .putExtra(Intent.EXTRA_SUBJECT, appLabel)
            .putExtra(Intent.EXTRA_TEXT, body)
    }

    private fun appLabel(context: Context): String {
        val labelRes = context.applicationInfo.labelRes
        val label = context.getString(labelRes)
        // The label is the app's resource label followed by a single space and device.cacheKey.
        return label + " " + device.cacheKey
    }

    private fun buildBody(appLabel: String, uuid: String, place: String, reportTemplate: String): String {
        val deviceInfo = listOf(
            "Device" to Build.MODEL,
            "OS" to Build.VERSION.RELEASE,
            "App" to appLabel,
            "UUID" to uuid,
            "IP Address" to NetworkUtils.ipAddress(),
            "UserID" to account.currentUser?.id?.toString().orEmpty(),
            "UserName" to account.currentUser?.nickname.orEmpty()
        ).joinToString("\n") { (key, value) ->
            "$key: $value"
        }

        // The body is one "Key: value" line per entry, then the place name, a blank line, the
        // template, and two trailing newlines.
        return "$deviceInfo\n$place\n\n$reportTemplate\n\n"
    }

    /**
     * Each place maps to the string resource whose text becomes the place line in the body.
     */
    enum class ReportPlace(val labelResId: Int) {
        Banned(R.string.report_place_banned),
        ServerError(R.string.report_place_server_error),
        SettingsContact(R.string.report_place_settings_contact),
        IdCardCheck(R.string.report_place_id_card_check),
        SchoolInfoUpdate(R.string.report_place_school_info_update)
    }
}
