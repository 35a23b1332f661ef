package com.zalvaza.himabu

import android.content.Intent
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.base.DarkModeManager
import com.zalvaza.himabu.data.DefaultRealmStore

/**
 * The per-screen hook BaseActivity creates after onCreate when HimabuConfig.isActivityResultHandlerEnabled() is
 * true (no build enables it). It keeps the screen and the services it was given and receives the screen's
 * activity results; nothing in the code says what it does with them, so it does nothing more.
 */
class ActivityResultHandler(
        private val activity: BaseActivity,
        private val account: SessionManager,
        private val prefs: AppPreferences,
        private val darkTheme: DarkModeManager,
        private val dataStore: DefaultRealmStore
) {
    fun start() = Unit

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit
}
