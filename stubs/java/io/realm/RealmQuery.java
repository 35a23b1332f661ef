// Stand-in for Realm Java (io.realm.RealmQuery): Realm's native library cannot load on a JVM.
// Equality conditions on the fields of one model class, all of which a row must meet.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : realm.store().rows(clazz)) {
            if (matches(row)) {
                found.add(row);
            }
        }
        return new RealmResults<>(clazz, found);
    }

    /** The first matching row in the order of the store, or null. */
    public E findFirst() {
        for (E row : realm.store().rows(clazz)) {
            if (matches(row)) {
                return row;
            }
        }
        return null;
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(InMemoryStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!InMemoryStore.sameValue(InMemoryStore.read(fields.get(i), row), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
