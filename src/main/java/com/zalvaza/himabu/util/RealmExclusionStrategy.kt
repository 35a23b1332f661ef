package com.zalvaza.himabu.util

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import io.realm.M

/**
 * Skips every field whose a() equals M's class. No class is skipped as a whole.
 */
internal class RealmExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes) =
        f.a() == M::class.java

    override fun shouldSkipClass(clazz: Class<*>) = false
}
