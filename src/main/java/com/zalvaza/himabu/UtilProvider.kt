/*
 * A Koin factory that returns a new FeatureFlags on every call and ignores its parameters.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.util.FeatureFlags

internal object UtilProvider : (org.koin.core.parameter.ParameterList)-> FeatureFlags {
  override fun invoke(it: org.koin.core.parameter.ParameterList): FeatureFlags {
    return FeatureFlags()
  }
}
