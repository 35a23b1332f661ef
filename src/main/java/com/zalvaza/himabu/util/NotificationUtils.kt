package com.zalvaza.himabu.util

/** The notification screen's name for [AppUtils] (areNotificationsEnabled). */
typealias NotificationUtils = AppUtils
