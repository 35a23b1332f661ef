package com.zalvaza.himabu.group.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.repository.GroupRepository

class KoinLazyProvider(private val callbacks:ComponentCallbacks,
                       private val name:String,
                       private val qualifier:m.a.b.f.b,
                       private val parameters:() -> Any) : () -> GroupRepository
{
    // Koin から GroupRepository を取得する
    override fun invoke() : GroupRepository
    {
        // No result is kept here; each invoke repeats the lookup with the same name, qualifier and
        // parameters.
        return m.a.a.a.a.a(callbacks).a().a(
            m.a.b.b.k(name, GroupRepository::class, qualifier, parameters)
        )
    }
}
