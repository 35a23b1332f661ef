package com.zalvaza.himabu.extension

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import io.realm.RealmObject

// io.realm.RealmObject に当たるフィールドをJsonへの変換から除外する
class RealmToJsonExclusion internal constructor() : ExclusionStrategy {

    /**
     * Only fields declared in RealmObject are left out of the JSON.
     */
    override fun shouldSkipField(f: FieldAttributes) = f.declaringClass == RealmObject::class.java

    /**
     * No class is excluded as a whole.
     */
    override fun shouldSkipClass(clazz: Class<*>) = false
}
