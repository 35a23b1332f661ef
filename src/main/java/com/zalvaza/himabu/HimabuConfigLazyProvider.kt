package com.zalvaza.himabu

class HimabuConfigLazyProvider(private val component: m.a.g.a_2, private val qualifier: String, private val parameters: m.a.b.f.b_2?, private val defaultValue: () -> Any?) : () -> Any? {
    /**
     * Looks HimabuConfig up again on every call; nothing is cached in this class.
     */
    override fun invoke(): Any? = component.getKoin().a().a(m.a.b.b.k_2(qualifier, HimabuConfig::class, parameters, defaultValue))
}
