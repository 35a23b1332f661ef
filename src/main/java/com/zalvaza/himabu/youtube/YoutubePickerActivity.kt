/*
 * Lets the user browse mobile YouTube in a WebView and pick a video. Each time a page finishes
 * loading, the chrome client turns the current URL into a video id through YoutubeRepository and
 * stores it in selectedUrl. That value decides whether the select button is visible. Pressing
 * select returns the id to the caller as the video_id extra with RESULT_OK, and extractVideoId
 * reads it back from the result intent. Back presses walk the WebView history before leaving the
 * screen.
 */
package com.zalvaza.himabu.youtube

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.device.LogSettings
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.synthetic.main.activity_youtube_picker.*
import org.koin.android.ext.android.inject

class YoutubePickerActivity: BaseActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, YoutubePickerActivity::class.java)
        }

        fun extractVideoId(intent: Intent): String {
            return intent.getStringExtra("video_id")
        }
    }

    private val youtube: YoutubeRepository by inject()
    /**
     * Holds a video id, not a full URL: null means the current page is not a watch page, and the
     * select button stays hidden.
     */
    private var selectedUrl: String? = null

    /*
    | LIFE CYCLE
     */

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_picker)
        setTitle(R.string.youtube_picker_title)

        webView.settings.javaScriptEnabled = true
        webView.webViewClient = YoutubeWebViewClient()
        webView.webChromeClient = YoutubeChromeClient(this)
        webView.loadUrl("https://m.youtube.com/")

        textSelect.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(R.drawable.ic_box_in_up, R.color.ic_1_on_dark), null, null)
        buttonSelect.onClick(SelectButtonAction(this))

        // Called here so the button starts hidden, since no page has finished loading yet.
        updateSelectButton()
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /*
    | HELPER
     */

    private fun updateSelectButton() {
        buttonSelect.visibility = if (selectedUrl != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /*
    | INNER CLASS
     */

    class YoutubeWebViewClient: WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning false lets this WebView load every navigation itself instead of handing it
            // to another app.
            return false
        }
    }

    class YoutubeChromeClient(private val activity: YoutubePickerActivity): WebChromeClient() {

        override fun onProgressChanged(view: WebView, progress: Int) {
            if (progress == 100) {
                if (LogSettings.level >= 2) {
                    val tag = LogSettings.tag + "." + javaClass.simpleName
                    Log.d(tag, Thread.currentThread().name + " " + "CurrentUrl: ${activity.webView.url}")
                }

                activity.selectedUrl = activity.webView.url?.let { activity.youtube.extractMobileUrlId(it) }
                activity.updateSelectButton()
            }
            super.onProgressChanged(view, progress)
        }
    }

    class SelectButtonAction(private val activity: YoutubePickerActivity): () -> Unit {

        override fun invoke() {
            activity.selectedUrl?.let {
                activity.setResult(RESULT_OK, Intent().putExtra("video_id", it))
                activity.finish()
            }
        }
    }
}
