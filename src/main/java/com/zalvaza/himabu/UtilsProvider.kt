package com.zalvaza.himabu

import android.content.res.Resources
import com.zalvaza.himabu.util.SoundPlayer

class UtilsProvider(private val owner: m.a.c.a.a_2) : (m.a.b.c.a_2) -> SoundPlayer {
    /**
     * Builds a SoundPlayer from Resources and AppPreferences resolved through owner on each call.
     */
    override fun invoke(it: m.a.b.c.a_2): SoundPlayer {
        val resources = owner.c().a().a(m.a.b.b.k_2("", Resources::class, null, m.a.b.c.c_2.a())) as Resources
        val prefs = owner.c().a().a(m.a.b.b.k_2("", AppPreferences::class, null, m.a.b.c.c_2.a())) as AppPreferences
        return SoundPlayer(resources, prefs)
    }
}
