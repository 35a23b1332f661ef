/*
 * Shows the analysis policy settings, whose list is filled from the server instead of being built
 * locally. Each onResume shows a loading message and requests the notification settings on an io
 * thread, delivering the result on the main thread. The success consumer and the terminate action
 * both receive the activity and use the internal members exposed here. Errors are dropped by an
 * empty consumer. The doOnTerminate action runs on both success and error.
 */
package com.zalvaza.himabu.setting.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.setting.item.base.SettingItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AnalysisSettingActivity : SettingsActivity() {

    /**
     * Starts empty, so loadItems returns no rows until the request's consumer replaces this list.
     */
    internal var items = listOf<SettingItem>()

    internal val settingsNavigator get() = navigator

    internal val loadingDialog get() = progressDialogManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting_title_analysis_policy)
    }

    override fun onResume() {
        super.onResume()

        progressDialogManager.showMessage(R.string.common_loading)
        // The request is repeated on every resume, so the list is reloaded each time the screen
        // returns to the foreground.
        addDisposable(
            apiClient.api
                .getNotificationSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate(AnalysisSettingRunnable(this))
                .subscribe(AnalysisSettingConsumer(this), Consumer<Throwable> { })
        )
    }

    override fun loadItems() = items

    companion object {
        fun createIntent(context: Context) = Intent(context, AnalysisSettingActivity::class.java)
    }
}
