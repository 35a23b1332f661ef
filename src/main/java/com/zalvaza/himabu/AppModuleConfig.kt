/*
 * Koin module body: HimabuConfig comes from UserTypeFactory, and RegionNames, SchoolTypeMapper and
 * EducationSystem are each built from that config's serverType, so all three follow one server
 * setting.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.SchoolTypeMapper
import com.zalvaza.himabu.profile.EducationSystem
import com.zalvaza.himabu.profile.RegionNames
import org.koin.dsl.context.ModuleDefinition

// Registers the config and the singletons that depend on its server type.
object AppModuleConfig: (ModuleDefinition) -> Unit {
    override fun invoke(receiver: ModuleDefinition) {
        // Each lambda below resolves this config through receiver.get.
        receiver.single<HimabuConfig>(definition = UserTypeFactory(receiver))
        receiver.single<RegionNames> { RegionNames(receiver.get<HimabuConfig>().serverType) }
        receiver.single<SchoolTypeMapper> {
            SchoolTypeMapper.createFor(receiver.get<HimabuConfig>().serverType)
        }
        receiver.single<EducationSystem> { EducationSystem.forServerType(receiver.get<HimabuConfig>().serverType) }
    }
}
