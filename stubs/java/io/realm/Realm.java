// Stand-in for Realm Java (io.realm.Realm): Realm's native library cannot load on a JVM.
// An in-memory store per configuration name in the app's files directory, where Realm keeps its files (see InMemoryStore); one instance per thread and name,
// counted by getDefaultInstance and close as in Realm. Change listeners are called on the thread
// that added them, through its Looper, after each commit.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm implements Closeable {
    public interface Transaction {
        void execute(Realm realm);
    }

    private static boolean initialized;
    /** The app's files directory: a new install (a new data directory) starts with empty stores. */
    private static String directory = "";
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, InMemoryStore> STORES = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    private final InMemoryStore store;
    private final String name;
    private final Handler handler;
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<>();
    private int references;

    private Realm(InMemoryStore store, String name) {
        this.store = store;
        this.name = name;
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
        directory = context.getFilesDir().getPath();
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Map<String, Realm> open = OPEN.get();
        String path = path(configuration);
        Realm realm = open.get(path);
        if (realm == null) {
            realm = new Realm(storeFor(configuration), configuration.name);
            open.put(path, realm);
            realm.store.opened(realm);
        }
        realm.references++;
        return realm;
    }

    private static synchronized String path(RealmConfiguration configuration) {
        return directory + "/" + configuration.name;
    }

    private static synchronized InMemoryStore storeFor(RealmConfiguration configuration) {
        InMemoryStore store = STORES.get(path(configuration));
        if (store == null) {
            store = new InMemoryStore(configuration.schemaVersion);
            STORES.put(path(configuration), store);
        } else if (store.schemaVersion != configuration.schemaVersion) {
            throw new IllegalArgumentException("Configurations cannot be different if used to open the same file: " + configuration.name);
        }
        return store;
    }

    public void beginTransaction() {
        checkOpen();
        if (store.isWriting()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + name);
        }
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public boolean isInTransaction() {
        return references > 0 && store.isWriting();
    }

    /** Runs the transaction and commits it; on an exception it cancels it and rethrows. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** Stores the object and the objects it links to: a row with the same primary key is updated, else one is added. */
    public void insertOrUpdate(RealmObject object) {
        checkOpen();
        store.insertOrUpdate(object, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkOpen();
        Map<Object, RealmObject> stored = new IdentityHashMap<>();
        for (RealmObject object : objects) {
            store.insertOrUpdate(object, stored);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** A copy of a stored row, and of the rows it links to, that the store no longer manages. */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkOpen();
        return store.copyFromRealm(realmObject, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E object : realmObjects) {
            list.add(store.copyFromRealm(object, copies));
        }
        return list;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkOpen();
        store.deleteAll(clazz);
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkOpen();
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (handler == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        checkOpen();
        listeners.remove(listener);
    }

    /** Each getDefaultInstance needs a close; the last close ends the instance and its listeners. */
    @Override
    public void close() {
        if (references == 0) {
            return;
        }
        if (--references == 0) {
            if (store.isWriting()) {
                store.cancel();
            }
            OPEN.get().values().remove(this);
            store.closed(this);
            listeners.clear();
        }
    }

    InMemoryStore store() {
        checkOpen();
        return store;
    }

    /** Called by the store after a commit on any thread. */
    void changed() {
        if (handler != null && !listeners.isEmpty()) {
            handler.post(() -> {
                for (RealmChangeListener<Realm> listener : listeners) {
                    listener.onChange(this);
                }
            });
        }
    }

    private void checkOpen() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
