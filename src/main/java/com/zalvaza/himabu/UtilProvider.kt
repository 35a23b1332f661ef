package com.zalvaza.himabu

import com.zalvaza.himabu.util.FeatureFlags

internal object UtilProvider : (m.a.b.c.a_2)-> FeatureFlags {
  /**
   * Ignores its argument and returns a fresh FeatureFlags on every call.
   */
  override fun invoke(it: m.a.b.c.a_2): FeatureFlags {
    return FeatureFlags()
  }
}
