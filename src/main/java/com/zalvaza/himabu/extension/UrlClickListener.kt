package com.zalvaza.himabu.extension

/**
 * This is implemented by callers that want to handle link taps themselves.
 */
interface UrlClickListener {
    /**
     * Urlクリックリスナー
     *
     * @param url　URL
     */
    fun onUrlClick(url: String)
}
