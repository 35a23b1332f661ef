/*
 * Implements RealmStore on the default Realm. init must run first, so that the default
 * configuration with file name, schema version and AppRealmMigration is set before any other
 * method opens an instance. Each read opens an instance, copies its results out with copyFromRealm
 * so they stay usable once the instance is closed, and then closes it. Writes open their own
 * transaction unless the caller has already opened one with beginTransaction; in that case they
 * join it, and commitTransaction finishes it. Conditions are equality filters built by
 * applyConditions.
 */
package com.zalvaza.himabu.data

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.Sort

class DefaultRealmStore : RealmStore<RealmObject>() {
    fun init(context: Context) {
        Realm.init(context)
        val realmConfiguration = RealmConfiguration.Builder().apply {
            name("nn.realm")
            // AppRealmMigration's last branch is 26, which brings a file to version 27, matching
            // this number.
            schemaVersion(27L)
            migration(AppRealmMigration())
        }.build()
        Realm.setDefaultConfiguration(realmConfiguration)
    }

    override fun insert(obj: RealmObject) {
        val realm = Realm.getDefaultInstance()
        // Opening a transaction fails if one is already running; only commit what was opened here
        val autoTransaction = try {
            realm.beginTransaction()
            true
        } catch (e: IllegalStateException) {
            false
        }
        // insertOrUpdate replaces an existing object that has the same primary key instead of
        // failing on the duplicate.
        realm.insertOrUpdate(obj)

        // If the caller's transaction was already open, nothing is committed here. The
        // caller's commitTransaction later commits.
        if (autoTransaction) {
            realm.commitTransaction()
        }
        realm.close()
    }

    override fun <E : RealmObject> insertAll(objects: List<E>) {
        val realm = Realm.getDefaultInstance()
        // Opening a transaction fails if one is already running; only commit what was opened here
        val autoTransaction = try {
            realm.beginTransaction()
            true
        } catch (e: IllegalStateException) {
            false
        }
        realm.insertOrUpdate(objects)

        if (autoTransaction) {
            realm.commitTransaction()
        }
        realm.close()
    }

    override fun <E : RealmObject> findFirst(cls: Class<E>): E? {
        val realm = Realm.getDefaultInstance()
        // copyFromRealm detaches the found object before close runs below. The result is null when
        // the class has no rows.
        val result = realm.where(cls).findFirst()?.let {
            realm.copyFromRealm(it)
        }
        realm.close()
        return result
    }

    override fun <E : RealmObject> findFirstWhere(cls: Class<E>, conditions: Map<String, Any>): E? {
        val realm = Realm.getDefaultInstance()
        val realmQuery = realm.where(cls)
        applyConditions(realmQuery, conditions)
        val result = realmQuery.findFirst()?.let {
            realm.copyFromRealm(it)
        }
        realm.close()
        return result
    }

    override fun <E : RealmObject> findAll(cls: Class<E>): List<E> {
        val realm = Realm.getDefaultInstance()
        val results = realm.copyFromRealm(realm.where(cls).findAll())
        realm.close()
        return results
    }

    fun <E : RealmObject> findAllWhere(cls: Class<E>, conditions: Map<String, Any>): List<E> {
        val realm = Realm.getDefaultInstance()
        val realmQuery = realm.where(cls)
        applyConditions(realmQuery, conditions)
        val results = realm.copyFromRealm(realmQuery.findAll())
        realm.close()
        return results
    }

    fun <E : RealmObject> findAllSortedBy(cls: Class<E>, sortBy: String): List<E> {
        val realm = Realm.getDefaultInstance()
        // sortBy names a single field, and the sort runs over all rows unfiltered.
        val results = realm.copyFromRealm(realm.where(cls).findAll().sort(sortBy))
        realm.close()
        return results
    }

    override fun <E : RealmObject> findAllSorted(cls: Class<E>, conditions: Map<String, Any>, ascending: Boolean, vararg sortBy: String): List<E> {
        val realm = Realm.getDefaultInstance()
        val realmQuery = realm.where(cls)
        applyConditions(realmQuery, conditions)
        val sortOrder = if (ascending) {
            Sort.ASCENDING
        } else {
            Sort.DESCENDING
        }
        // Every sort field gets the same direction. For example, sorting by createdAt and id in
        // descending order passes an array of two DESCENDING values.
        val results = realm.copyFromRealm(realmQuery.findAll().sort(sortBy, Array<Sort>(sortBy.size) { sortOrder }))
        realm.close()
        return results
    }

    fun addListener(obj: RealmStore.ChangeListener) {
        // The instance is not closed here, so it stays open while the listener is registered on
        // it.
        Realm.getDefaultInstance().addChangeListener(obj)
    }

    fun removeListener(obj: RealmStore.ChangeListener) {
        val realm = Realm.getDefaultInstance()
        realm.removeChangeListener(obj)
        realm.close()
    }

    /**
     * Between this and commitTransaction, insert, insertAll and deleteWhere find a transaction
     * already open. They leave committing to commitTransaction.
     */
    override fun beginTransaction() {
        // The instance opened here stays open; commitTransaction closes it.
        Realm.getDefaultInstance().beginTransaction()
    }

    override fun commitTransaction() {
        // On the same thread, this returns the instance that holds the transaction begun in
        // beginTransaction, so the commit applies to it.
        val realm = Realm.getDefaultInstance()
        realm.commitTransaction()
        realm.close()
        // and the instance beginTransaction opened
        realm.close()
    }

    override fun <E : RealmObject> deleteWhere(cls: Class<E>, conditions: Map<String, Any>) {
        val realm = Realm.getDefaultInstance()
        val realmQuery = realm.where(cls)
        applyConditions(realmQuery, conditions)
        // The matches are copied into an array before the transaction starts, and deletion walks
        // that array rather than the query results.
        val results = realmQuery.findAll().toArray()

        // Opening a transaction fails if one is already running; only commit what was opened here
        val autoTransaction = try {
            realm.beginTransaction()
            true
        } catch (e: IllegalStateException) {
            false
        }
        results.forEach {
            (it as RealmObject).deleteFromRealm()
        }
        if (autoTransaction) {
            realm.commitTransaction()
        }
        realm.close()
    }

    override fun clear(cls: Class<out RealmObject>) {
        val realm = Realm.getDefaultInstance()
        // executeTransaction opens and commits its own transaction, in which DeleteAllTransaction
        // removes every object of cls.
        realm.executeTransaction(DeleteAllTransaction(cls))
        realm.close()
    }

    /**
     * Only Int, Long and Boolean values become equalTo filters, and conditions are joined with
     * AND. Any other value type, or null, adds no filter: for example, id 3 and name "a" filter on
     * id alone.
     */
    private fun applyConditions(realmQuery: RealmQuery<*>, where: Map<String, Any?>) {
        for (key in where.keys) {
            when (val value = where[key]) {
                is Int -> realmQuery.equalTo(key, value)
                is Long -> realmQuery.equalTo(key, value)
                is Boolean -> realmQuery.equalTo(key, value)
            }
        }
    }
}
