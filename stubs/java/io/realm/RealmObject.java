// Stand-in for Realm Java (io.realm.RealmObject): Realm's native library cannot load on a JVM.
// The base of the model classes. An object is managed while it is a row of an in-memory store.
package io.realm;

public abstract class RealmObject {
    /** The store holding this object as a row; null for an object the app made or a deleted row. */
    transient InMemoryStore store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(this);
    }
}
