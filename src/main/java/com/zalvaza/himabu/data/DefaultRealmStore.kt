package com.zalvaza.himabu.data

import android.content.Context
import io.realm.C
import io.realm.G
import io.realm.M
import io.realm.RealmQuery
import io.realm.T

class DefaultRealmStore : RealmStore<M>() {
    fun init(context: Context) {
        C.a(context)
        val realmConfiguration = G.a_2().apply {
            a("nn.realm")
            // 27 is one past the last case (26) in AppRealmMigration. A version with no case
            // changes nothing, so raise this together with a new case there.
            a(27L)
            a(AppRealmMigration())
        }.a()
        C.c(realmConfiguration)
    }

    override fun insert(obj: M) {
        val realm = C.w()
        // Opening a transaction fails if one is already running; only commit what was opened here
        val autoTransaction = try {
            realm.a()
            true
        } catch (e: IllegalStateException) {
            false
        }
        realm.b(obj)

        // If the caller's transaction was already open, nothing is committed or closed here. The
        // caller's commitTransaction later commits and closes.
        if (autoTransaction) {
            realm.o()
            realm.close()
        }
    }

    override fun <E : M> insertAll(objects: List<E>) {
        val realm = C.w()
        // Opening a transaction fails if one is already running; only commit what was opened here
        val autoTransaction = try {
            realm.a()
            true
        } catch (e: IllegalStateException) {
            false
        }
        realm.a(objects)

        if (autoTransaction) {
            realm.o()
            realm.close()
        }
    }

    override fun <E : M> findFirst(cls: Class<E>): E? {
        val realm = C.w()
        // Null when nothing matches, because ?.let skips the call on a null first result.
        val result = realm.c(cls).b()?.let {
            realm.a(it)
        }
        realm.close()
        return result
    }

    override fun <E : M> findFirstWhere(cls: Class<E>, conditions: Map<String, Any>): E? {
        val realm = C.w()
        val realmQuery = realm.c(cls)
        applyConditions(realmQuery, conditions)
        val result = realmQuery.b()?.let {
            realm.a(it)
        }
        realm.close()
        return result
    }

    override fun <E : M> findAll(cls: Class<E>): List<E> {
        val realm = C.w()
        val results = realm.a(realm.c(cls).a())
        return results
    }

    fun <E : M> findAllWhere(cls: Class<E>, conditions: Map<String, Any>): List<E> {
        val realm = C.w()
        val realmQuery = realm.c(cls)
        applyConditions(realmQuery, conditions)
        val results = realm.a(realmQuery.a())
        return results
    }

    fun <E : M> findAllSortedBy(cls: Class<E>, sortBy: String): List<E> {
        val realm = C.w()
        val results = realm.a(realm.c(cls).a().a(sortBy))
        return results
    }

    override fun <E : M> findAllSorted(cls: Class<E>, conditions: Map<String, Any>, ascending: Boolean, vararg sortBy: String): List<E> {
        val realm = C.w()
        val realmQuery = realm.c(cls)
        applyConditions(realmQuery, conditions)
        val sortOrder = if (ascending) {
            T.ASCENDING
        } else {
            T.DESCENDING
        }
        // Every sort field gets the same order. For example, sortBy ("a", "b") with ascending
        // false sorts both descending.
        val results = realm.a(realmQuery.a().a(sortBy, Array<T>(sortBy.size) { sortOrder }))
        return results
    }

    fun addListener(obj: RealmStore.ChangeListener) {
        C.w().c(obj)
    }

    fun removeListener(obj: RealmStore.ChangeListener) {
        C.w().d(obj)
    }

    /**
     * Between this and commitTransaction, insert, insertAll and deleteWhere find a transaction
     * already open. They leave committing and closing to commitTransaction.
     */
    override fun beginTransaction() {
        C.w().a()
    }

    override fun commitTransaction() {
        C.w().o()
        C.w().close()
    }

    override fun <E : M> deleteWhere(cls: Class<E>, conditions: Map<String, Any>) {
        val realm = C.w()
        val realmQuery = realm.c(cls)
        applyConditions(realmQuery, conditions)
        // toArray takes a fixed-size copy, so deleting entries in the loop below cannot shorten
        // what is being iterated.
        val results = realmQuery.a().toArray()

        // Opening a transaction fails if one is already running; only commit what was opened here
        val autoTransaction = try {
            realm.a()
            true
        } catch (e: IllegalStateException) {
            false
        }
        results.forEach {
            (it as M).deleteFromRealm()
        }
        if (autoTransaction) {
            realm.o()
            realm.close()
        }
    }

    override fun clear(cls: Class<out M>) {
        val realm = C.w()
        realm.a(DeleteAllTransaction(cls))
        realm.close()
    }

    /**
     * Only Int, Long and Boolean values become conditions. Any other value, including a String or
     * null, is skipped without error, so that key filters nothing.
     */
    private fun applyConditions(realmQuery: RealmQuery<*>, where: Map<String, Any?>) {
        for (key in where.keys) {
            when (val value = where[key]) {
                is Int -> realmQuery.a(key, value)
                is Long -> realmQuery.a(key, value)
                is Boolean -> realmQuery.a(key, value)
            }
        }
    }
}
