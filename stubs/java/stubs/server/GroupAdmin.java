// Stand-in for the admin side of the group servers (what other users and the operators do there): seeds groups made
// by other users and reads a group's state, for the tests and the command line.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

public final class GroupAdmin {
    private GroupAdmin() {}

    /** A group made by a new user named ownerName, in category (1-based, or null); its id. */
    public static long addGroup(StubServer server, String ownerName, String topic, Long category, boolean isPrivate) {
        Store s = server.store;
        synchronized (s) {
            Store.User owner = new Store.User();
            owner.id = s.nextId();
            owner.nickname = ownerName;
            owner.username = "user" + owner.id;
            owner.createdAt = Store.now();
            s.users.put(owner.id, owner);
            Store.Group g = new Store.Group();
            g.id = s.nextId();
            g.ownerId = owner.id;
            g.createdAt = g.updatedAt = Store.now();
            g.topic = topic;
            g.description = topic;
            g.categoryId = category;
            g.isPrivate = isPrivate;
            g.members.put(owner.id, new Store.Member(g.createdAt));
            s.groups.put(g.id, g);
            return g.id;
        }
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

    private static List<String> names(StubServer server, List<Long> ids) {
        synchronized (server.store) {
            List<String> out = new ArrayList<>();
            for (long id : ids) out.add(server.store.user(id).nickname);
            return out;
        }
    }
}
