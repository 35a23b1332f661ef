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

    /** A user of this school type whom this many others follow (the app recommends such users); returns its id. */
    public static long popular(StubServer srv, String nickname, int schoolType, int followers) {
        synchronized (srv.store) {
            long id = create(srv, nickname, null, "-");
            srv.store.user(id).schoolType = schoolType;
            srv.store.user(id).lastLoggedinAt = Store.now();
            for (int i = 0; i < followers; i++) {
                Store.Follow f = new Store.Follow();
                f.id = srv.store.nextId();
                f.follower = create(srv, nickname + " fan " + i, null, "-");
                f.followee = id;
                f.createdAt = Store.now();
                srv.store.follows.add(f);
            }
            return id;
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

    /** The texts of the user's posts, oldest first. */
    public static java.util.List<String> postTexts(StubServer srv, long id) {
        synchronized (srv.store) {
            java.util.List<String> texts = new java.util.ArrayList<>();
            for (Store.Post p : srv.store.posts.values()) if (p.userId == id) texts.add(p.text);
            return texts;
        }
    }

    /** How many users the user follows. */
    public static int followingCount(StubServer srv, long id) {
        synchronized (srv.store) {
            int n = 0;
            for (Store.Follow f : srv.store.follows) if (f.follower == id && !f.pending) n++;
            return n;
        }
    }

    public static boolean follows(StubServer srv, long follower, long followee) {
        synchronized (srv.store) {
            for (Store.Follow f : srv.store.follows) if (f.follower == follower && f.followee == followee && !f.pending) return true;
            return false;
        }
    }

    /** Whether a password reset was asked for this e-mail address. */
    public static boolean resetRequested(StubServer srv, String email) {
        synchronized (srv.store) {
            return srv.store.passwordResets.containsKey(email);
        }
    }

    /** Links a Twitter account (its numeric id) to the user, as done earlier on another device. */
    public static void linkTwitter(StubServer srv, long id, String twitterId) {
        synchronized (srv.store) {
            srv.store.user(id).twitterId = twitterId;
        }
    }

    /** Links a LINE account (its access token) to the user, as done earlier on another device. */
    public static void linkLine(StubServer srv, long id, String token) {
        synchronized (srv.store) {
            srv.store.user(id).lineToken = token;
        }
    }

    /** The user's age was verified by an earlier ID check: the main API gives this birth date (yyyyMMdd). */
    public static void ageVerified(StubServer srv, long id, String birthDate) {
        synchronized (srv.store) {
            srv.store.user(id).birthDate = birthDate;
        }
    }

    /** The end of the user's ban (epoch seconds; 0 = for ever), or null when not banned. */
    public static Long bannedUntil(StubServer srv, long id) {
        synchronized (srv.store) {
            return srv.store.user(id).bannedUntil;
        }
    }
}
