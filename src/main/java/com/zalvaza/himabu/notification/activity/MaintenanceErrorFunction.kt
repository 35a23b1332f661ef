/*
 * Passes each error to the view's feature-maintenance error handling.
 */
package com.zalvaza.himabu.notification.activity

internal class MaintenanceErrorFunction(private val view: ActivityView) : ((Throwable) -> Unit) {
    override fun invoke(error: Throwable): Unit = view.showErrorIfFeatureMaintenance(error)
}
