// Stand-in for Realm Java (io.realm.FieldAttribute): Realm's native library cannot load on a JVM.
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
