// Stand-in for Realm Java (io.realm.DynamicRealm): Realm's native library cannot load on a JVM.
// Handed to a RealmMigration; it holds only the schema the migration edits.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
