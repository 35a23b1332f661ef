package jp.bralevio.android.utils.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * http(s) のページは WebView の中で開き, それ以外 (mailto:, tel:, market: など) は
 * 対応するアプリに渡します. 渡せるアプリがなければ何もしません.
 */
open class DefaultWebViewClient : WebViewClient() {

  @Suppress("OverridingDeprecatedMember")
  override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
    val uri = Uri.parse(url)
    if (uri.scheme == "http" || uri.scheme == "https") {
      return false
    }
    try {
      view.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (e: ActivityNotFoundException) {
      // No app handles this scheme; the page stays as it is.
    }
    return true
  }
}
