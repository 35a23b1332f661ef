/*
 * Deletes every stored object of one class when Realm runs it inside a write transaction.
 */
package com.zalvaza.himabu.data

import io.realm.Realm
import io.realm.RealmObject

internal class DeleteAllTransaction(
    private val clazz: Class<out RealmObject>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.delete(clazz)
    }
}
