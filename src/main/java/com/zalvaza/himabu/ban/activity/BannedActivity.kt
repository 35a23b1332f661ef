/*
 * Shows the banned screen, where the back button does nothing and the only action is the report
 * button, which sends a report through the inherited reporter marked with the Banned report place.
 */
package com.zalvaza.himabu.ban.activity

import android.os.Bundle
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.report.ReportSender
import jp.bralevio.android.utils.view.onClick

class BannedActivity : BaseActivity() {
    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_banned)

        val reportButton = findViewById<TextView>(R.id.reportButton)
        reportButton.onClick {
            reporter.sendReport(this, ReportSender.ReportPlace.Banned)
        }
    }
}
