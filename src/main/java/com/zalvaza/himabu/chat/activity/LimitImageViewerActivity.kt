package com.zalvaza.himabu.chat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.model.realm.Message
import com.zalvaza.himabu.util.getBitmapSingle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Shows a chat image that may be seen only briefly: once it has loaded, a 15 second countdown
 * runs and the screen then closes. A failed load closes it at once.
 */
class LimitImageViewerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_limit_image_viewer)

        val url = intent.getStringExtra(EXTRA_URL)
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        addDisposable(getBitmapSingle(this, url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LimitImageLoadedConsumer(this), LimitImageErrorConsumer(this)))
    }

    fun startCountDown() {
        showCountDown(SECONDS)
        // Ticks 0..14 arrive once a second, so 15 seconds pass before the screen closes.
        addDisposable(Observable.interval(1, TimeUnit.SECONDS)
            .take(SECONDS)
            .map { it + 1 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CountdownTickConsumer(this), LimitImageErrorConsumer(this), LimitImageFinishAction(this)))
    }

    fun showCountDown(remaining: Long) {
        findViewById<TextView>(ViewIds.countDownTextView).text = remaining.toString()
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val SECONDS = 15L

        fun start(context: Context, message: Message) {
            context.startActivity(Intent(context, LimitImageViewerActivity::class.java)
                .putExtra(EXTRA_URL, message.attachment))
        }
    }
}
