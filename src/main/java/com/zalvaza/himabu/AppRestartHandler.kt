/*
 * Restarts the app when its Unit event fires: an RTC alarm hands a PendingIntent for MainActivity
 * to the AlarmManager, and then the process exits at once. The alarm must be set before
 * System.exit, because nothing after exit runs.
 */
package com.zalvaza.himabu

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.zalvaza.himabu.main.MainActivity
import io.reactivex.functions.Consumer

class AppRestartHandler(private val owner: MainMenuController) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        // Schedule MainActivity to start one second from now, then end the process.
        val app = owner.activity
        val intent = Intent(owner.activity, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(app, 123, intent, Intent.FLAG_ACTIVITY_NEW_TASK)
        val mgr = owner.activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent)
        System.exit(0)
    }
}
