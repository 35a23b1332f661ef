/*
 * Replaces every URLSpan in a TextView's text with a URLSpanNoUnderline over the same range, then
 * enables link clicks.
 */
package com.zalvaza.himabu.extension

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView

/**
 * リンクのURLSpanをアンダーラインなしのURLSpanに置き換える
 */
fun TextView.stripUnderline(listener: UrlClickListener?) {
    val s = SpannableString(text)
    val spans = s.getSpans(0, s.length, URLSpan::class.java)
    for (span in spans) {
        val start = s.getSpanStart(span)
        val end = s.getSpanEnd(span)
        s.removeSpan(span)
        span.url.also { url ->
            s.setSpan(URLSpanNoUnderline(url, listener), start, end, 0)
        }
    }
    text = s
    // Without LinkMovementMethod, taps on the spans are not dispatched to their onClick.
    movementMethod = LinkMovementMethod.getInstance()
}
