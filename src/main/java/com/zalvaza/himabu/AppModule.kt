/*
 * Registers the repositories, HimabuClient and the billing helper with Koin by adding one
 * BeanDefinition per type to the module. The nine repository and client definitions are lazy
 * singles. Each is built by a factory object that keeps the module and resolves its own
 * dependencies from it. IabHelper alone is a Factory definition, so every request builds a new
 * helper. No definition is eager or allows override.
 */
package com.zalvaza.himabu

import android.content.Context
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.iap.IabHelper
import com.zalvaza.himabu.repository.ApplicationConfigLoader
import com.zalvaza.himabu.repository.BanWordRepository
import com.zalvaza.himabu.repository.ChatRoomRepository
import com.zalvaza.himabu.repository.GroupRepository
import com.zalvaza.himabu.repository.PostRepository
import com.zalvaza.himabu.repository.ReportRepository
import com.zalvaza.himabu.repository.AccountContext
import com.zalvaza.himabu.repository.UserRepository2
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind

/**
 * Application DI module.
 */
internal object AppModule : (ModuleDefinition) -> Unit {
    /**
     * Adding only records definitions and builds nothing here. Lookups happen by type when an
     * instance is first requested, so the order of the adds does not have to follow dependencies.
     */
    override fun invoke(module: ModuleDefinition) {
        // Single and not eager: the repository is built on its first request, and that same
        // instance is returned from then on.
        module.definitions.add(BeanDefinition(
            "",
            BanWordRepository::class,
            kind = Kind.Single,
            isEager = false,
            allowOverride = false,
            definition = ApiServiceFactory(module)
        ))
        module.definitions.add(BeanDefinition(
            "",
            UserRepository2::class,
            kind = Kind.Single,
            isEager = false,
            allowOverride = false,
            definition = ScreenViewModelFactory(module)
        ))
        module.definitions.add(BeanDefinition(
            "",
            PostRepository::class,
            kind = Kind.Single,
            isEager = false,
            allowOverride = false,
            definition = AwsRepositoryFactory(module)
        ))
        module.definitions.add(BeanDefinition(
            "",
            GroupRepository::class,
            kind = Kind.Single,
            isEager = false,
            allowOverride = false,
            definition = SchoolRepositoryFactory(module)
        ))
        module.definitions.add(BeanDefinition(
            "",
            ChatRoomRepository::class,
            kind = Kind.Single,
            isEager = false,
            allowOverride = false,
            definition = ComponentFactory(module)
        ))
        module.definitions.add(BeanDefinition(
            "",
            ApplicationConfigLoader::class,
            kind = Kind.Single,
            isEager = false,
            allowOverride = false,
            definition = AccountViewModelFactory(module)
        ))
        module.definitions.add(BeanDefinition(
            "",
            AccountContext::class,
            kind = Kind.Single,
            isEager = false,
            allowOverride = false,
            definition = ContextFactory(module)
        ))
        // The report repository needs only the HimabuApi, which its factory fetches from this same
        // module.
        module.definitions.add(BeanDefinition(
            "",
            ReportRepository::class,
            kind = Kind.Single,
            isEager = false,
            allowOverride = false,
            definition = HimabuApiFactory(module)
        ))
        // The client's factory pulls in the API and the user, post, group and chat-room singles
        // above. The client therefore shares those exact instances with everything else that
        // injects them.
        module.definitions.add(BeanDefinition(
            "",
            HimabuClient::class,
            kind = Kind.Single,
            isEager = false,
            allowOverride = false,
            definition = HimabuClientFactory(module)
        ))
        // The billing helper, a new one for each screen that bills (the VIP screen, the temporary ban screen).
        module.definitions.add(BeanDefinition(
            "",
            IabHelper::class,
            kind = Kind.Factory,
            isEager = false,
            allowOverride = false,
            definition = { IabHelper(module.get<Context>(), module.get<HimabuConfig>().getBillingKey()) }
        ))
    }
}
