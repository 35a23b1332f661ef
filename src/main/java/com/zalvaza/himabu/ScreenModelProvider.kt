/*
 * Koin factory function that builds a PostComposer from five dependencies: post repository,
 * preferences, sound player, analytics tracker and config. Each call asks Koin for them again and
 * ignores the parameter list. A missing definition makes Koin throw.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.repository.PostRepository
import com.zalvaza.himabu.util.SoundPlayer
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class ScreenModelProvider(private val componentContext: ModuleDefinition) : Function1<ParameterList, PostComposer> {
    override fun invoke(params: ParameterList): PostComposer {
        return PostComposer(
            componentContext.get<PostRepository>(),
            componentContext.get<AppPreferences>(),
            componentContext.get<SoundPlayer>(),
            componentContext.get<AnalyticsTracker>(),
            componentContext.get<HimabuConfig>()
        )
    }
}
