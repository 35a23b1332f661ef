/*
 * Declares the storage operations, generic over a base type T, that DefaultRealmStore implements
 * with Realm. The E : T bound ties each query or write to a subtype of T.
 */
package com.zalvaza.himabu.data

import io.realm.Realm
import io.realm.RealmChangeListener

abstract class RealmStore<T> {
    /**
     * Narrows RealmChangeListener to changes on a whole Realm; this is the type DefaultRealmStore
     * registers and removes.
     */
    interface ChangeListener : RealmChangeListener<Realm>

    abstract fun <E : T> findAll(cls: Class<E>): List<E>
    abstract fun <E : T> findAllSorted(cls: Class<E>, conditions: Map<String, Any>, ascending: Boolean, vararg sortBy: String): List<E>
    abstract fun <E : T> findFirst(cls: Class<E>): E?
    abstract fun <E : T> findFirstWhere(cls: Class<E>, conditions: Map<String, Any>): E?
    abstract fun insert(obj: T)
    abstract fun <E : T> insertAll(objects: List<E>)
    abstract fun <E : T> deleteWhere(cls: Class<E>, conditions: Map<String, Any>)
    abstract fun beginTransaction()
    abstract fun commitTransaction()
    abstract fun clear(cls: Class<out T>)
}
