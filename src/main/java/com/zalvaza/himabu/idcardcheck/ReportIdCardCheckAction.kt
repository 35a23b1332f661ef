package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.report.ReportSender

internal class ReportIdCardCheckAction(private val activity: IdCardCheckSupportActivity) : () -> Unit {
  override fun invoke() {
    // Sends a report tagged with the IdCardCheck place.
    activity.reporter5.sendReport(
        activity,
        ReportSender.ReportPlace.IdCardCheck
    )
  }
}
