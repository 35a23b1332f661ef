// Stand-in for Realm Java (io.realm.RealmQuery): Realm's native library cannot load on a JVM.
// Equality conditions on the fields of one model class, all of which a row must meet; a dotted name ("link.field")
// follows a linked object, as Realm's link queries do (a null link does not match).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field[]> fields = new ArrayList<>();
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
        String[] names = fieldName.split("\\.");
        Field[] path = new Field[names.length];
        Class<?> owner = clazz;
        for (int i = 0; i < names.length; i++) {
            path[i] = InMemoryStore.field(owner, names[i]);
            owner = path[i].getType();
        }
        fields.add(path);
        values.add(value);
        return this;
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            Object value = row;
            for (Field f : fields.get(i)) value = value == null ? null : InMemoryStore.read(f, value);
            if (!InMemoryStore.sameValue(value, values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
