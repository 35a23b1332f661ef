/*
 * Function object that asks the support activity to report the ID card check.
 */
package com.zalvaza.himabu.idcardcheck


internal class ReportIdCardCheckAction(private val activity: IdCardCheckSupportActivity) : () -> Unit {
  override fun invoke() {
    activity.reportIdCardCheck()
  }
}
