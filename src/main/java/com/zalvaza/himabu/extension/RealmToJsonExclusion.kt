package com.zalvaza.himabu.extension

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import io.realm.M

// io.realm.M に当たるフィールドをJsonへの変換から除外する
class RealmToJsonExclusion internal constructor() : ExclusionStrategy {

    /**
     * Only fields whose f.a() equals M's class are left out of the JSON.
     */
    override fun shouldSkipField(f: FieldAttributes) = f.a() == M::class.java

    /**
     * No class is excluded as a whole.
     */
    override fun shouldSkipClass(clazz: Class<*>) = false
}
