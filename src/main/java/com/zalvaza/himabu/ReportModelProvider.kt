/*
 * Koin factory function that builds a ReportSender from the config, DeviceInfo and session
 * manager, resolved on each call. The parameter list is ignored.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.report.ReportSender
import com.zalvaza.himabu.account.SessionManager
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class ReportModelProvider(private val componentContext: ModuleDefinition) : Function1<ParameterList, ReportSender> {
    override fun invoke(params: ParameterList): ReportSender {
        return ReportSender(
            componentContext.get<HimabuConfig>(),
            componentContext.get<DeviceInfo>(),
            componentContext.get<SessionManager>()
        )
    }
}
