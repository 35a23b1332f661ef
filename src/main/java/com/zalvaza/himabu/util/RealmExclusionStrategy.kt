package com.zalvaza.himabu.util

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import io.realm.RealmObject

/**
 * Skips every field declared in RealmObject. No class is skipped as a whole.
 */
internal class RealmExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes) =
        f.declaringClass == RealmObject::class.java

    override fun shouldSkipClass(clazz: Class<*>) = false
}
