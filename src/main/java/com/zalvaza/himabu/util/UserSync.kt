package com.zalvaza.himabu.util

import android.content.Context
import app.device.TimeUtil
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.model.realm.User
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Paces the check of the signed-in user's store subscription (AccountContext.refreshUser): at most
 * once a day, the time of the last check kept in AppPreferences.
 */
object UserSync {

    private val CHECK_INTERVAL_MS = TimeUnit.DAYS.toMillis(1)

    /**
     * Emits true once when a check is due (and records it as done now); otherwise completes
     * without a value, so nothing downstream runs.
     */
    fun sync(context: Context, user: User, config: HimabuConfig, prefs: AppPreferences): Observable<Boolean> =
        Observable.defer {
            val now = TimeUtil.nowMillis()
            if (now - prefs.lastVipSubscriptionCheckedTime >= CHECK_INTERVAL_MS) {
                prefs.lastVipSubscriptionCheckedTime = now
                Observable.just(true)
            } else {
                Observable.empty()
            }
        }
}
