// Stand-in for the follow, block and footprint calls of the app's main API: follow (a request when the target is
// private), bulk follow, unfollow, follow requests, follower/following lists with the SearchUsersRequest filter,
// block/unblock and the blocked list, footprints.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static stubs.server.Views.obj;

final class FollowRoutes {
    static final int PAGE = 30;
    private final StubServer srv;
    private final Store s;
    private final Views v;

    FollowRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
        this.v = srv.views;
    }

    void register() {
        srv.route("POST", "v2/users/{n}/follow", 0, c -> {
            follow(c.me(), s.user(c.pathId(1)));
            return obj();
        });
        srv.route("POST", "v2/users/follow", 0, c -> {
            List<Long> ids = c.longList("user_ids");
            if (ids.isEmpty()) throw ApiError.badParam("user_ids");
            for (long id : ids) {
                Store.User u = s.users.get(id);
                if (u != null && u.id != c.me().id && !s.blockedEitherWay(c.me.id, u.id)) follow(c.me, u);
            }
            return obj();
        });
        srv.route("POST", "v2/users/{n}/unfollow", 0, c -> {
            long target = s.user(c.pathId(1)).id;
            s.follows.removeIf(f -> f.follower == c.me().id && f.followee == target);
            return obj();
        });
        srv.route("GET", "v2/users/follow_requests", 0, c -> {
            Long from = c.optLong("from_timestamp");
            List<Store.Follow> reqs = new ArrayList<>();
            for (Store.Follow f : s.follows) {
                if (f.followee == c.me().id && f.pending && (from == null || f.createdAt < from)) reqs.add(f);
            }
            reqs.sort(Comparator.comparingLong((Store.Follow f) -> f.createdAt).thenComparingLong(f -> f.id).reversed());
            List<Store.User> us = new ArrayList<>();
            for (Store.Follow f : reqs.subList(0, Math.min(PAGE, reqs.size()))) us.add(s.users.get(f.follower));
            Long last = us.isEmpty() ? null : reqs.get(us.size() - 1).createdAt;
            return obj("last_timestamp", last, "users", v.users(c.me, us));
        });
        srv.route("POST", "v2/users/{n}/follow_request", 0, c -> {
            Store.Follow f = s.follow(c.pathId(1), c.me().id);
            if (f == null || !f.pending) throw ApiError.userNotFound();
            String action = c.req("action");
            if (action.equals("accept")) {
                f.pending = false;
                s.activity(f.follower, "follow_accepted", c.me.id, null, null);
            } else if (action.equals("reject")) {
                s.follows.remove(f);
            } else {
                throw ApiError.badParam("action");
            }
            return obj();
        });
        srv.route("POST", "v2/users/{n}/list_followings", 0, c -> followList(c, true));
        srv.route("POST", "v2/users/{n}/list_followers", 0, c -> followList(c, false));
        srv.route("POST", "v1/users/{n}/block", 0, c -> {
            Store.User me = c.me(), u = s.user(c.pathId(1));
            if (u.id == me.id) throw ApiError.badParam("id");
            Set<Long> mine = s.blocks.computeIfAbsent(me.id, k -> new TreeSet<>());
            if (!mine.contains(u.id) && mine.size() >= Store.BLOCKING_LIMIT) {
                throw new ApiError(422, -331, "blocking limit exceeded");
            }
            mine.add(u.id);
            s.follows.removeIf(f -> (f.follower == me.id && f.followee == u.id) || (f.follower == u.id && f.followee == me.id));
            return obj();
        });
        srv.route("POST", "v2/users/{n}/unblock", 0, c -> {
            Set<Long> mine = s.blocks.get(c.me().id);
            if (mine != null) mine.remove(c.pathId(1));
            return obj();
        });
        srv.route("POST", "v2/users/blocked", 0, c -> {
            Long from = c.optLong("from_id");
            List<Long> ids = new ArrayList<>(s.blocks.getOrDefault(c.me().id, Set.of()));
            ids.sort(Comparator.reverseOrder());
            List<Store.User> page = new ArrayList<>();
            Long last = null;
            for (long id : ids) {
                if (from != null && id >= from) continue;
                Store.User u = s.users.get(id);
                if (u == null || !matches(c.json, u)) continue;
                page.add(u);
                last = id;
                if (page.size() == PAGE) break;
            }
            return obj("blocked_count", ids.size(), "last_id", last, "users", v.users(c.me, page));
        });
        srv.route("GET", "v2/users/footprints", 0, c -> {
            Long from = c.optLong("from_id");
            Integer number = c.optInt("number");
            boolean visiting = "visiting".equals(c.opt("mode"));
            List<Store.Footprint> fs = new ArrayList<>();
            for (Store.Footprint f : s.footprints) {
                if ((visiting ? f.visitor : f.visited) != c.me().id || (from != null && f.id >= from)) continue;
                if (s.blockedEitherWay(f.visitor, f.visited)) continue;
                fs.add(f);
            }
            fs.sort(Comparator.comparingLong((Store.Footprint f) -> f.id).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Footprint f : fs.subList(0, Math.min(fs.size(), number == null ? PAGE : number))) {
                Store.User other = s.users.get(visiting ? f.visited : f.visitor);
                out.add(obj("id", f.id, "user", v.user(c.me, other), "visited_at", f.visitedAt));
            }
            return obj("footprints", out);
        });
        srv.route("DELETE", "v2/users/{n}/footprints/{n}", 0, c -> {
            long id = c.pathId(2), me = c.me().id;
            if (!s.footprints.removeIf(f -> f.id == id && (f.visitor == me || f.visited == me))) {
                throw new ApiError(404, -1, "no such footprint");
            }
            return obj();
        });
    }

    /** Follows u: a pending request when u is private, otherwise at once; each tells u with an activity. */
    private void follow(Store.User me, Store.User u) {
        if (u.id == me.id) throw ApiError.badParam("id");
        if (s.blockedEitherWay(me.id, u.id)) throw ApiError.blocked();
        if (s.follow(me.id, u.id) != null) return;
        Store.Follow f = new Store.Follow();
        f.id = s.nextId();
        f.follower = me.id;
        f.followee = u.id;
        f.createdAt = Store.now();
        f.pending = u.isPrivate;
        s.follows.add(f);
        s.activity(u.id, f.pending ? "follow_request" : "follow", me.id, null, null);
    }

    /** GetFollowUsersResponse: the followings or followers of the path user, newest follow first, filtered. */
    private Map<String, Object> followList(Call c, boolean followings) {
        Store.User me = c.me(), u = s.user(c.pathId(1));
        if (s.blocked(u.id, me.id)) throw ApiError.blocked();
        if (u.isPrivate && u.id != me.id && !s.following(me.id, u.id)) throw new ApiError(403, -13, "private user");
        Long from = c.optLong("from_follow_id");
        List<Store.Follow> fs = new ArrayList<>();
        for (Store.Follow f : s.follows) {
            if (f.pending || (followings ? f.follower : f.followee) != u.id || (from != null && f.id >= from)) continue;
            fs.add(f);
        }
        fs.sort(Comparator.comparingLong((Store.Follow f) -> f.id).reversed());
        List<Store.User> page = new ArrayList<>();
        Long last = null;
        for (Store.Follow f : fs) {
            Store.User other = s.users.get(followings ? f.followee : f.follower);
            last = f.id;
            if (matches(c.json, other)) page.add(other);
            if (page.size() == PAGE) break;
        }
        return obj("last_follow_id", last, "users", v.users(me, page));
    }

    /** The SearchUsersRequest filter {user:{...}}: texts match as substrings, the rest exactly; absent = any. */
    static boolean matches(JsonObject body, Store.User u) {
        if (body == null || !body.has("user") || !body.get("user").isJsonObject()) return true;
        JsonObject f = body.getAsJsonObject("user");
        return contains(f.get("nickname"), u.nickname) && contains(f.get("username"), u.username)
                && contains(f.get("biography"), u.biography)
                && same(f.get("prefecture"), u.prefecture) && same(f.get("school_type"), u.schoolType)
                && same(f.get("grade"), u.grade) && same(f.get("gender"), u.gender);
    }

    private static boolean contains(JsonElement want, String have) {
        if (want == null || want.isJsonNull() || want.getAsString().isEmpty()) return true;
        return have != null && have.toLowerCase().contains(want.getAsString().toLowerCase());
    }

    private static boolean same(JsonElement want, Object have) {
        if (want == null || want.isJsonNull() || want.getAsString().isEmpty()) return true;
        return have != null && have.toString().equals(want.getAsString());
    }
}
