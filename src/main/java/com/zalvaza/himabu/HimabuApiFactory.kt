/*
 * Builds the repository around the HimabuApi resolved from the same module and ignores the
 * parameter list. Because AppModule registers it as a single, one repository is shared.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.repository.ReportRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Koin definition that builds the [ReportRepository].
 */
internal class HimabuApiFactory(private val scope: ModuleDefinition) : (ParameterList) -> ReportRepository {
    override fun invoke(it: ParameterList): ReportRepository = ReportRepository(scope.get<HimabuApi>())
}
