/*
 * Shows the terms web page in a WebView with JavaScript enabled. The yes and no buttons go to
 * TermsCloseWithResult and TermsCloseAction.
 */
package com.zalvaza.himabu.setting.activity

import android.os.Bundle
import android.webkit.WebViewClient
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.synthetic.main.activity_terms.*

class TermsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)
        setTitle(R.string.terms_title_himabu)

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true

        webView.loadUrl(HimabuConfig.webPage(getString(R.string.url_terms)))
        buttonYes.onClick(TermsCloseWithResult(this))
        buttonNo.onClick(TermsCloseAction(this))
    }
}
