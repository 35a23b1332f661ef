package com.zalvaza.himabu.util

/** The group screens' name for [AppUtils] (fromJsonWithRealm). */
typealias JsonConverter = AppUtils
