/*
 * Looks up a ReportSender in the owner's Koin container whenever called, with the qualifier, scope
 * and parameter definition given at construction; nothing is cached between calls.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.report.ReportSender
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class ReportSenderInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> ReportSender {
    override fun invoke(): ReportSender {
        return owner.getKoin().get<ReportSender>(qualifier, scope, parameters)
    }
}
