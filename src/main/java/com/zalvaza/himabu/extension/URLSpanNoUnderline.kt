/*
 * A URLSpan that draws its link without an underline and sends clicks to an optional listener.
 */
package com.zalvaza.himabu.extension

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

/**
 * アンダーラインを表示しないURLSpan（listenerがあればクリックをlistenerに渡す）
 */
class URLSpanNoUnderline(url: String, private val listener: UrlClickListener?) : URLSpan(url) {
    override fun onClick(widget: View) {
        listener?.onUrlClick(url)
        // With no listener, the default URLSpan click handling runs instead.
        if (listener == null) super.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
