// Part of the stand-in for Realm Java (io.realm): the rows of every model class, held in memory.
// Fields are read by reflection on the model classes: every field below RealmObject that is not
// static, transient or @Ignore. A row is a model object the store made; the app only gets rows
// through queries and copies through Realm.copyFromRealm. One write transaction at a time.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

final class InMemoryStore {
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final long schemaVersion;
    /**
     * Rows live only in these maps and are never written to a file, so they are gone when the
     * process ends, whereas Realm keeps them on disk.
     */
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Set<Realm> openRealms = new CopyOnWriteArraySet<>();
    /** The rows and their values when the running transaction began, to cancel it. */
    private Map<RealmObject, Object[]> before;
    private Map<Class<?>, List<RealmObject>> tablesBefore;

    InMemoryStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    // ---- fields

    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> type = c; type != null && type != RealmObject.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            return Collections.unmodifiableList(fields);
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isIntegral(Object value) {
        return value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte;
    }

    /** Equal values; whole numbers of any width compare by value. */
    static boolean sameValue(Object a, Object b) {
        if (isIntegral(a) && isIntegral(b)) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    // ---- instances and transactions

    void opened(Realm realm) {
        openRealms.add(realm);
    }

    void closed(Realm realm) {
        openRealms.remove(realm);
    }

    boolean isWriting() {
        return writeLock.isHeldByCurrentThread();
    }

    /** Waits while another thread writes. */
    void begin() {
        writeLock.lock();
        synchronized (this) {
            keepBefore();
        }
    }

    private void keepBefore() {
        tablesBefore = new HashMap<>();
        before = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            tablesBefore.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmObject row : table.getValue()) {
                List<Field> fields = fields(row.getClass());
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = copyList(read(fields.get(i), row));
                }
                before.put(row, values);
            }
        }
    }

    void commit() {
        synchronized (this) {
            checkWriting();
            before = null;
            tablesBefore = null;
            writeLock.unlock();
        }
        for (Realm realm : openRealms) {
            realm.changed();
        }
    }

    synchronized void cancel() {
        checkWriting();
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                row.store = null;
            }
        }
        tables.clear();
        tables.putAll(tablesBefore);
        for (Map.Entry<RealmObject, Object[]> row : before.entrySet()) {
            List<Field> fields = fields(row.getKey().getClass());
            for (int i = 0; i < fields.size(); i++) {
                write(fields.get(i), row.getKey(), row.getValue()[i]);
            }
            row.getKey().store = this;
        }
        before = null;
        tablesBefore = null;
        writeLock.unlock();
    }

    private void checkWriting() {
        if (!isWriting()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static Object copyList(Object value) {
        if (value instanceof RealmList) {
            RealmList<Object> copy = new RealmList<>();
            copy.addAll((RealmList<?>) value);
            return copy;
        }
        return value;
    }

    // ---- rows

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> rows(Class<E> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) (List<?>) table);
    }

    /** stored: the row made for each object met so far, so shared and circular links stay so. */
    synchronized RealmObject insertOrUpdate(RealmObject object, Map<Object, RealmObject> stored) {
        checkWriting();
        if (object.store == this) {
            return object;
        }
        RealmObject row = stored.get(object);
        if (row != null) {
            return row;
        }
        Class<? extends RealmObject> clazz = object.getClass();
        List<RealmObject> table = tables.computeIfAbsent(clazz, c -> new ArrayList<>());
        Field key = primaryKey(clazz);
        if (key != null) {
            Object id = read(key, object);
            for (RealmObject existing : table) {
                if (sameValue(read(key, existing), id)) {
                    row = existing;
                    break;
                }
            }
        }
        if (row == null) {
            // The row is a plain instance of the model class, so setters called on it change it at
            // once with no check for a write transaction, where Realm's managed setters throw
            // outside one; the copy keepBefore takes of every row is what lets cancel undo writes
            // made during the transaction.
            row = newInstance(clazz);
            row.store = this;
            table.add(row);
        }
        stored.put(object, row);
        for (Field field : fields(clazz)) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = insertOrUpdate((RealmObject) value, stored);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmObject ? insertOrUpdate((RealmObject) item, stored) : item);
                }
                value = list;
            }
            write(field, row, value);
        }
        return row;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** copies: the copy made for each row met so far. */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E copyFromRealm(E row, Map<Object, Object> copies) {
        if (row.store != this) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        Object done = copies.get(row);
        if (done != null) {
            return (E) done;
        }
        E copy = (E) newInstance(row.getClass());
        copies.put(row, copy);
        for (Field field : fields(row.getClass())) {
            Object value = read(field, row);
            if (value instanceof RealmObject) {
                value = copyFromRealm((RealmObject) value, copies);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmObject ? copyFromRealm((RealmObject) item, copies) : item);
                }
                value = list;
            }
            write(field, copy, value);
        }
        return copy;
    }

    synchronized void delete(RealmObject row) {
        checkWriting();
        List<RealmObject> table = tables.get(row.getClass());
        if (row.store != this || table == null || !table.removeIf(existing -> existing == row)) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        unlink(Collections.singleton(row));
    }

    synchronized void deleteAll(Class<? extends RealmObject> clazz) {
        checkWriting();
        List<RealmObject> table = tables.remove(clazz);
        if (table != null) {
            unlink(table);
        }
    }

    /** Unmanages the deleted rows and drops the links to them, as Realm does. */
    private void unlink(Collection<RealmObject> deleted) {
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(deleted);
        for (RealmObject row : gone) {
            // Only store is cleared: a deleted row keeps its last field values, so reading it
            // later still answers, where Realm throws on an object that is no longer valid;
            // copyFromRealm does reject it.
            row.store = null;
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                for (Field field : fields(row.getClass())) {
                    Object value = read(field, row);
                    if (value instanceof RealmObject && gone.contains(value)) {
                        write(field, row, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(gone::contains);
                    }
                }
            }
        }
    }
}
