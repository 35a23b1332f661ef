// Stand-in for the operator's view of the account database behind the app's main API: what a test reads and
// prepares in the stub server's in-memory users (an account made elsewhere, its e-mail login, its linked SNS).
package stubs.server;

public final class Accounts {
    private Accounts() {}

    /** A user made on another device two months ago with an e-mail login; returns its id. */
    public static long create(StubServer srv, String nickname, String email, String password) {
        synchronized (srv.store) {
            Store.User u = new Store.User();
            u.id = srv.store.nextId();
            u.uuid = "other-device-" + u.id;
            u.devices.add(u.uuid);
            u.nickname = nickname;
            u.createdAt = Store.now() - 60 * 86400;
            u.email = email;
            u.passwordHash = Store.hash(u.id + "", password);
            srv.store.users.put(u.id, u);
            return u.id;
        }
    }

    /** The account was also used on this device (uuid), so the device lists it for restoring. */
    public static void addDevice(StubServer srv, long id, String uuid) {
        synchronized (srv.store) {
            srv.store.user(id).devices.add(uuid);
        }
    }

    public static boolean exists(StubServer srv, long id) {
        synchronized (srv.store) {
            return srv.store.users.containsKey(id);
        }
    }

    public static String email(StubServer srv, long id) {
        synchronized (srv.store) {
            return srv.store.user(id).email;
        }
    }

    public static boolean passwordIs(StubServer srv, long id, String password) {
        synchronized (srv.store) {
            Store.User u = srv.store.user(id);
            return u.passwordHash != null && u.passwordHash.equals(Store.hash(u.id + "", password));
        }
    }

    public static String username(StubServer srv, long id) {
        synchronized (srv.store) {
            return srv.store.user(id).username;
        }
    }

    public static String twitterId(StubServer srv, long id) {
        synchronized (srv.store) {
            return srv.store.user(id).twitterId;
        }
    }

    public static String lineToken(StubServer srv, long id) {
        synchronized (srv.store) {
            return srv.store.user(id).lineToken;
        }
    }
}
