// Stand-in for the main API's back office, for the profile, follow and search tests: other users made straight in
// the in-memory store (as if they had signed up on other devices), their posts and follows, and what the store
// holds about follows, blocks and profiles, read back for the tests' assertions.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ProfileFixtures {
    private final StubServer srv;

    public ProfileFixtures(StubServer srv) {
        this.srv = srv;
    }

    /** A user signed up elsewhere, logged in just now; returns the id. */
    public long user(String nickname, String biography, boolean isPrivate) {
        synchronized (srv.store) {
            Store.User u = new Store.User();
            u.id = srv.store.nextId();
            u.uuid = "fixture-" + u.id;
            u.devices.add(u.uuid);
            u.nickname = nickname;
            u.biography = biography;
            u.isPrivate = isPrivate;
            u.createdAt = u.lastLoggedinAt = Store.now();
            srv.store.users.put(u.id, u);
            return u.id;
        }
    }

    /** The id of the user with this nickname (the newest if several), or -1. */
    public long idOf(String nickname) {
        synchronized (srv.store) {
            long id = -1;
            for (Store.User u : srv.store.users.values()) if (nickname.equals(u.nickname)) id = Math.max(id, u.id);
            return id;
        }
    }

    /** A text post of the user on the timeline; returns its id. */
    public long post(long userId, String text) {
        synchronized (srv.store) {
            Store.Post p = new Store.Post();
            p.id = srv.store.nextId();
            p.userId = userId;
            p.createdAt = Store.now();
            p.text = text;
            p.postType = "text";
            srv.store.posts.put(p.id, p);
            return p.id;
        }
    }

    /** follower follows followee at once (pending = a request to a private account); followee is told. */
    public void follow(long follower, long followee, boolean pending) {
        synchronized (srv.store) {
            Store.Follow f = new Store.Follow();
            f.id = srv.store.nextId();
            f.follower = follower;
            f.followee = followee;
            f.createdAt = Store.now();
            f.pending = pending;
            srv.store.follows.add(f);
            srv.store.activity(followee, pending ? "follow_request" : "follow", follower, null, null);
        }
    }

    /** "following", "pending" or "none". */
    public String followState(long follower, long followee) {
        synchronized (srv.store) {
            Store.Follow f = srv.store.follow(follower, followee);
            return f == null ? "none" : f.pending ? "pending" : "following";
        }
    }

    public boolean blocks(long blocker, long blocked) {
        synchronized (srv.store) {
            return srv.store.blocks.getOrDefault(blocker, Set.of()).contains(blocked);
        }
    }

    public void block(long blocker, long blocked) {
        synchronized (srv.store) {
            srv.store.blocks.computeIfAbsent(blocker, k -> new java.util.TreeSet<>()).add(blocked);
        }
    }

    public String nickname(long userId) {
        synchronized (srv.store) {
            return srv.store.user(userId).nickname;
        }
    }

    public String biography(long userId) {
        synchronized (srv.store) {
            return srv.store.user(userId).biography;
        }
    }

    /** The user's prefecture, gender, school type and grade as the server keeps them. */
    public String placeAndSchool(long userId) {
        synchronized (srv.store) {
            Store.User u = srv.store.user(userId);
            return u.prefecture + " gender " + u.gender + " school type " + u.schoolType + " grade " + u.grade;
        }
    }

    /** The user's profile icon and cover image URLs as the server keeps them (null when none). */
    public String icon(long userId) {
        synchronized (srv.store) {
            return srv.store.user(userId).profileIcon;
        }
    }

    public String cover(long userId) {
        synchronized (srv.store) {
            return srv.store.user(userId).coverImage;
        }
    }

    /** The birth date the server holds for the user (yyyyMMdd, from a passed id check), or null. */
    public String birthDate(long userId) {
        synchronized (srv.store) {
            return srv.store.user(userId).birthDate;
        }
    }

    /** The user's school type, grade and prefecture, as the user's own profile edit sets them. */
    public void school(long userId, int schoolType, int grade, String prefecture) {
        synchronized (srv.store) {
            Store.User u = srv.store.user(userId);
            u.schoolType = schoolType;
            u.grade = grade;
            u.prefecture = prefecture;
        }
    }

    /** The user last logged in this many days ago, after logging in this many days in a row. */
    public void loggedIn(long userId, int daysAgo, int streak) {
        synchronized (srv.store) {
            Store.User u = srv.store.user(userId);
            u.lastLoggedinAt = Store.now() - daysAgo * 86400L;
            u.loginStreakCount = streak;
        }
    }

    /** follower has followed followee since this many days ago. */
    public void followedSince(long follower, long followee, int days) {
        synchronized (srv.store) {
            follow(follower, followee, false);
            srv.store.follow(follower, followee).createdAt = Store.now() - days * 86400L;
        }
    }

    /** followee accepts follower's pending request, as its follow request screen does; follower is told. */
    public void accept(long follower, long followee) {
        synchronized (srv.store) {
            srv.store.follow(follower, followee).pending = false;
            srv.store.activity(follower, "follow_accepted", followee, null, null);
        }
    }

    /** The ids of the users following userId (accepted follows only). */
    public List<Long> followers(long userId) {
        synchronized (srv.store) {
            List<Long> out = new ArrayList<>();
            for (Store.Follow f : srv.store.follows) if (f.followee == userId && !f.pending) out.add(f.follower);
            return out;
        }
    }
}
