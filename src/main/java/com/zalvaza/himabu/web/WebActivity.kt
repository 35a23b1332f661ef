/*
 * Shows a web page inside a WebView. Callers build the intent with createIntent, and onCreate
 * reads the url and title extras back. It loads the page through HimabuConfig.webPage, or closes
 * at once when no url was given.
 */
package com.zalvaza.himabu.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import jp.bralevio.android.utils.web.DefaultWebViewClient
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {

    companion object {

        fun createIntent(context: Context, url: String, title: String): Intent {
            return Intent(context, WebActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("title", title)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        // A missing intent, missing extras or a missing key all fall back to an empty string,
        // which the check below treats as no page.
        val url = intent?.extras?.getString("url") ?: ""
        val title = intent?.extras?.getString("title") ?: ""

        if (url.isNotEmpty()) {
            setTitle(title)
            webView.webViewClient = DefaultWebViewClient()
            webView.settings.javaScriptEnabled = true
            webView.loadUrl(HimabuConfig.webPage(url))
        } else {
            finish()
        }
    }

    // Toolbar up navigation simply closes the screen and reports the event as handled.
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
