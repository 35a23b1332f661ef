// Stand-in for the admin side of the group servers (what other users and the operators do there): seeds groups made
// by other users and reads a group's state, for the tests and the command line.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

public final class GroupAdmin {
    private GroupAdmin() {}

    /** A group made by a new user named ownerName, in category (1-based, or null); its id. */
    public static long addGroup(StubServer server, String ownerName, String topic, Long category, boolean isPrivate) {
        synchronized (server.store) {
            long id = addGroupOf(server, newUser(server.store, ownerName).id, topic, isPrivate);
            server.store.group(id).categoryId = category;
            return id;
        }
    }

    /** A group owned by the user ownerId (e.g. the app's signed-in user); its id. */
    public static long addGroupOf(StubServer server, long ownerId, String topic, boolean isPrivate) {
        Store s = server.store;
        synchronized (s) {
            Store.Group g = new Store.Group();
            g.id = s.nextId();
            g.ownerId = s.user(ownerId).id;
            g.createdAt = g.updatedAt = Store.now();
            g.topic = topic;
            g.description = topic;
            g.isPrivate = isPrivate;
            g.members.put(ownerId, new Store.Member(g.createdAt));
            s.groups.put(g.id, g);
            return g.id;
        }
    }

    /** A new user named name joins the group; the user's id. */
    public static long addMember(StubServer server, long groupId, String name) {
        synchronized (server.store) {
            Store.User u = newUser(server.store, name);
            server.store.group(groupId).members.put(u.id, new Store.Member(Store.now()));
            return u.id;
        }
    }

    /** A new user named name asks to join the group; the user's id. */
    public static long addRequest(StubServer server, long groupId, String name) {
        synchronized (server.store) {
            Store.User u = newUser(server.store, name);
            server.store.group(groupId).pending.add(u.id);
            return u.id;
        }
    }

    /** A new user named name, banned from the group; the user's id. */
    public static long addBanned(StubServer server, long groupId, String name) {
        synchronized (server.store) {
            Store.User u = newUser(server.store, name);
            server.store.group(groupId).banned.add(u.id);
            return u.id;
        }
    }

    private static Store.User newUser(Store s, String name) {
        Store.User u = new Store.User();
        u.id = s.nextId();
        u.nickname = name;
        u.username = "user" + u.id;
        u.createdAt = Store.now();
        s.users.put(u.id, u);
        return u;
    }

    /** A post in the group by its owner; its id. */
    public static long addPost(StubServer server, long groupId, String text) {
        Store s = server.store;
        synchronized (s) {
            Store.Group g = s.group(groupId);
            Store.Post p = new Store.Post();
            p.id = s.nextId();
            p.userId = g.ownerId;
            p.groupId = g.id;
            p.text = text;
            p.createdAt = Store.now();
            s.posts.put(p.id, p);
            return p.id;
        }
    }

    /** The nicknames of the group's members, in joining order. */
    public static List<String> memberNames(StubServer server, long groupId) {
        return names(server, new ArrayList<>(server.store.group(groupId).members.keySet()));
    }

    /** The nicknames of those waiting for the group's approval. */
    public static List<String> pendingNames(StubServer server, long groupId) {
        return names(server, new ArrayList<>(server.store.group(groupId).pending));
    }

    /** The nicknames of those banned from the group. */
    public static List<String> bannedNames(StubServer server, long groupId) {
        return names(server, new ArrayList<>(server.store.group(groupId).banned));
    }

    /** The nicknames of the group's moderators. */
    public static List<String> moderatorNames(StubServer server, long groupId) {
        List<Long> ids = new ArrayList<>();
        synchronized (server.store) {
            server.store.group(groupId).members.forEach((id, m) -> { if (m.moderator) ids.add(id); });
        }
        return names(server, ids);
    }

    /** The nickname of the group's owner. */
    public static String ownerName(StubServer server, long groupId) {
        synchronized (server.store) {
            return server.store.user(server.store.group(groupId).ownerId).nickname;
        }
    }

    /** The notification switches the member userId set for the group (absent ones are on). */
    public static java.util.Map<String, Boolean> notifications(StubServer server, long groupId, long userId) {
        synchronized (server.store) {
            return new java.util.HashMap<>(server.store.group(groupId).members.get(userId).notify);
        }
    }

    /** The nicknames of those invited to the group, in order. */
    public static List<String> invitedNames(StubServer server, long groupId) {
        List<Long> ids = new ArrayList<>();
        synchronized (server.store) {
            for (Store.Activity a : server.store.activities) {
                if ("group_invite".equals(a.type) && a.group != null && a.group == groupId) ids.add(a.recipient);
            }
        }
        return names(server, ids);
    }

    /** The reasons of the reports made on the group. */
    public static List<String> reportReasons(StubServer server, long groupId) {
        List<String> out = new ArrayList<>();
        synchronized (server.store) {
            for (Store.Report r : server.store.reports.values()) if (r.type.equals("groups") && r.targetId == groupId) out.add(r.reason);
        }
        return out;
    }

    /** The group gets a category and a cover photo (a PNG in the media store), as its owner set them elsewhere. */
    public static void addCover(StubServer server, long groupId, long category) {
        synchronized (server.store) {
            String key = server.store.nextId() + ".png";
            server.store.media.put(key, new Store.Media("image/png", Seed.png(0x8BC34A, 64, 36)));
            server.store.group(groupId).coverImage = server.url() + "media/" + key;
            server.store.group(groupId).categoryId = category;
        }
    }

    /** The URL of the group's cover photo, or null. */
    public static String cover(StubServer server, long groupId) {
        synchronized (server.store) {
            return server.store.group(groupId).coverImage;
        }
    }

    /** A photo on Flickr that its photo search (the group cover search) finds by its title or tags; returns its id. */
    public static long flickrPhoto(StubServer server, String title, List<String> tags, byte[] jpeg) {
        synchronized (server.store) {
            FlickrRoutes.Photo p = new FlickrRoutes.Photo();
            p.id = server.store.nextId();
            p.server = 65535;
            p.owner = "flickr-owner-" + p.id;
            p.secret = String.format("%010x", java.util.concurrent.ThreadLocalRandom.current().nextLong(1L << 40));
            p.title = title;
            p.tags.addAll(tags);
            server.store.flickrPhotos.add(p);
            server.store.media.put(p.key(), new Store.Media("image/jpeg", jpeg));
            return p.id;
        }
    }

    /** The texts of the group's posts, oldest first. */
    public static List<String> postTexts(StubServer server, long groupId) {
        List<String> out = new ArrayList<>();
        synchronized (server.store) {
            for (Store.Post p : server.store.posts.values()) if (Long.valueOf(groupId).equals(p.groupId)) out.add(p.text);
        }
        return out;
    }

    /** The id of the group with this topic, or -1. */
    public static long findGroup(StubServer server, String topic) {
        synchronized (server.store) {
            for (Store.Group g : server.store.groups.values()) if (topic.equals(g.topic)) return g.id;
            return -1;
        }
    }

    /** The category id of the group. */
    public static Long category(StubServer server, long groupId) {
        return server.store.group(groupId).categoryId;
    }

    /** The post pinned in the group, or null. */
    public static Long pinnedPost(StubServer server, long groupId) {
        synchronized (server.store) {
            return server.store.group(groupId).pinnedPost;
        }
    }

    private static List<String> names(StubServer server, List<Long> ids) {
        synchronized (server.store) {
            List<String> out = new ArrayList<>();
            for (long id : ids) out.add(server.store.user(id).nickname);
            return out;
        }
    }
}
