package com.zalvaza.himabu

import com.zalvaza.himabu.enumswitch.SnsShare
import com.zalvaza.himabu.repository.AccountContext
import com.zalvaza.himabu.repository.UserRepository2
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class ScreenFactory(
	private val scope: ModuleDefinition
) : (ParameterList) -> SnsShare {
	
	/**
	 * Builds a new SnsShare on each call and ignores parameters; argument order must stay config,
	 * preferences, UserRepository2, AccountContext.
	 */
	override fun invoke(it: ParameterList): SnsShare {
		val config = this.scope.get<HimabuConfig>()
		val preferences = this.scope.get<AppPreferences>()
		val userRepository2 = this.scope.get<UserRepository2>()
		val userRepository = this.scope.get<AccountContext>()
		return SnsShare(config, preferences, userRepository2, userRepository)
	}
}
