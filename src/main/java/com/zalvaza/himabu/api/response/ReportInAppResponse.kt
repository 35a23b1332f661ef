/*
 * Carries a report id that is null when none is supplied.
 */
package com.zalvaza.himabu.api.response

class ReportInAppResponse(val reportId: Long? = null)
