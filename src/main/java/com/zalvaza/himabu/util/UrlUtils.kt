package com.zalvaza.himabu.util

import android.util.Patterns

object UrlUtils {

    /** Every web address in text (with or without a scheme), in order of appearance. */
    fun extractUrls(text: String): List<String> {
        val matcher = Patterns.WEB_URL.matcher(text)
        val urls = ArrayList<String>()
        while (matcher.find()) {
            urls += matcher.group()
        }
        return urls
    }
}
