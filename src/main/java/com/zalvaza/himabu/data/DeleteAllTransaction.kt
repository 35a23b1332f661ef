package com.zalvaza.himabu.data

import io.realm.C
import io.realm.M

/**
 * Carries the class to clear into a callback that is only handed the realm.
 */
internal class DeleteAllTransaction(
    private val clazz: Class<out M>
) : C.a_2 {
    override fun a(realm: C) {
        realm.a(clazz)
    }
}
