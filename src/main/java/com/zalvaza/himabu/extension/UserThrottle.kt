/*
 * Decides whether a user may act. Admins and official users pass outright; everyone else is
 * checked against a stored count and timestamp.
 */
package com.zalvaza.himabu.extension

import app.device.TimeUtil
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.model.realm.User
import java.util.concurrent.TimeUnit

// 1時間(ミリ秒)
private val oneHourMillis = TimeUnit.HOURS.toMillis(1)

// 管理者・公式以外は、1時間以内に10回を超えていれば不可
fun User?.canPerformAction(prefs: AppPreferences): Boolean {
    return if (this != null && isAdminOrOfficial) true
    else TimeUtil.nowMillis().let { now ->
        val limitHour = prefs.createChatRoomLimitHour
        // Example: a count of 11 with the stored time 30 minutes ago gives false. A null user is
        // checked the same way.
        prefs.createChatRoomHourLimitCount <= 10 || now - limitHour > oneHourMillis
    }
}
