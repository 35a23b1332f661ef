/*
 * Gson rule used by the Realm JSON helpers: fields declared on RealmObject itself are skipped.
 * Fields of subclasses and whole classes are kept.
 */
package com.zalvaza.himabu.util

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import io.realm.RealmObject

internal class RealmSerializationExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        return f.declaringClass == RealmObject::class.java
    }

    override fun shouldSkipClass(clazz: Class<*>): Boolean {
        return false
    }
}
