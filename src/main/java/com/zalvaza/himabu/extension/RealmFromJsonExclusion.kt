package com.zalvaza.himabu.extension

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import io.realm.RealmObject

// io.realm.RealmObject に当たるフィールドをJsonからの変換で除外する
class RealmFromJsonExclusion internal constructor() : ExclusionStrategy {

    /**
     * Only fields declared in RealmObject are skipped; all other fields are read from JSON.
     */
    override fun shouldSkipField(f: FieldAttributes) = f.declaringClass == RealmObject::class.java

    /**
     * No class is excluded as a whole.
     */
    override fun shouldSkipClass(clazz: Class<*>) = false
}
