// Stand-in for the group calls of the app's main API: create, update, cover, get, the listings (all, by category,
// by keyword, popular, mine, a user's), join (a request when private or restricted), leave, requests, members,
// moderators, bans, invitations, ownership transfer, a member's notification switches and SNS shares.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubs.server.Views.obj;

final class GroupRoutes {
    static final int PAGE = 20;
    static final int MAX_MEMBERS = 1000;
    static final int TOP_MEMBERS = 10;
    private final StubServer srv;
    private final Store s;
    private final Views v;

    GroupRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
        this.v = srv.views;
    }

    void register() {
        srv.route("POST", "v2/groups/new", 0, c -> {
            c.requireSigned();
            Store.Group g = new Store.Group();
            g.id = s.nextId();
            g.ownerId = c.me().id;
            g.createdAt = g.updatedAt = Store.now();
            edit(c, g);
            g.members.put(g.ownerId, new Store.Member(g.createdAt));
            s.groups.put(g.id, g);
            return obj("group_id", g.id);
        });
        srv.route("POST", "v2/groups/{n}/update", 0, c -> {
            c.requireSigned();
            Store.Group g = staff(c);
            edit(c, g);
            g.updatedAt = Store.now();
            return obj("group", v.group(c.me, g));
        });
        srv.route("POST", "v1/groups/{n}/remove_cover", 0, c -> {
            staff(c).coverImage = null;
            return obj();
        });
        // Whether a joined group has another member's post the user has not read, posted at or after from_time.
        srv.route("GET", "v1/groups/unread_status", 0, c -> {
            long me = c.me().id;
            Long since = c.optLong("from_time");
            return obj("is_unread", s.posts.values().stream().anyMatch(p -> {
                Store.Group g = p.groupId == null ? null : s.groups.get(p.groupId);
                Store.Member m = g == null ? null : g.members.get(me);
                return m != null && p.userId != me && p.id > m.lastReadPost && (since == null || p.createdAt >= since);
            }));
        });
        srv.route("GET", "v1/groups/{n}", 0, c -> obj("group", v.group(c.me(), s.group(c.pathId(1)))));
        srv.route("GET", "v2/groups", 0, c -> {
            Long category = c.optLong("group_category_id");
            String keyword = c.opt("keyword");
            return list(c, g -> (category == null || category.equals(g.categoryId))
                    && (keyword == null || has(g.topic, keyword) || has(g.description, keyword)), byUpdate());
        });
        srv.route("GET", "v2/groups/popular", 0, c -> {
            long since = "this_week".equals(c.opt("mode")) ? Store.now() - 7 * 86400 : 0;
            Map<Long, Integer> posts = new HashMap<>();
            for (Store.Post p : s.posts.values()) if (p.groupId != null && p.createdAt >= since) posts.merge(p.groupId, 1, Integer::sum);
            Comparator<Store.Group> rank = Comparator.comparingInt((Store.Group g) -> posts.getOrDefault(g.id, 0))
                    .thenComparingInt(g -> g.members.size()).reversed();
            return list(c, g -> true, rank.thenComparing(byUpdate()));
        });
        srv.route("GET", "v2/groups/mine", 0, c -> list(c, g -> g.joined(c.me.id), byUpdate()));
        srv.route("GET", "v1/groups/user_group_list", 0, c -> {
            Store.User u = s.user(c.reqLong("user_id"));
            if (s.blocked(u.id, c.me().id)) throw ApiError.blocked();
            return list(c, g -> g.joined(u.id) && (!g.isPrivate || g.joined(c.me.id)), byUpdate());
        });
        srv.route("POST", "v1/groups/{n}/join", 0, c -> {
            Store.Group g = s.group(c.pathId(1));
            Store.User me = c.me();
            if (g.banned.contains(me.id)) throw new ApiError(403, -103, "banned from group");
            if (s.blocked(g.ownerId, me.id)) throw new ApiError(403, -312, "group owner blocked you");
            if (!g.joined(me.id)) {
                if (g.members.size() >= MAX_MEMBERS) throw new ApiError(422, -100, "group is full");
                if (g.isPrivate || !fits(g, me)) {
                    if (g.pending.add(me.id)) {
                        for (long staff : staffIds(g)) s.activity(staff, "group_request", me.id, null, null).group = g.id;
                    }
                } else {
                    g.members.put(me.id, new Store.Member(Store.now()));
                }
            }
            return obj("group", v.group(me, g));
        });
        srv.route("DELETE", "v1/groups/{n}/leave", 0, c -> {
            Store.Group g = s.group(c.pathId(1));
            if (g.ownerId == c.me().id) throw new ApiError(422, -1, "the owner must transfer the group first");
            g.members.remove(c.me.id);
            g.pending.remove(c.me.id);
            return obj();
        });
        srv.route("POST", "v1/groups/{n}/accept/{n}", 0, c -> {
            Store.Group g = staff(c);
            long user = c.pathId(2);
            if (!g.pending.remove(user)) throw ApiError.userNotFound();
            g.members.put(user, new Store.Member(Store.now()));
            s.activity(user, "group_accepted", c.me.id, null, null).group = g.id;
            return obj();
        });
        srv.route("POST", "v1/groups/{n}/decline/{n}", 0, c -> {
            if (!staff(c).pending.remove(c.pathId(2))) throw ApiError.userNotFound();
            return obj();
        });
        srv.route("GET", "v1/groups/{n}/members", 0, c -> {
            Store.Group g = s.group(c.pathId(1));
            if (c.bool("pending", false)) {
                if (!g.staff(c.me().id)) throw new ApiError(403, -339, "group owner or moderator only");
                Long from = c.optLong("from_id");
                List<Store.User> out = new ArrayList<>();
                for (long id : descending(g.pending)) {
                    if ((from == null || id < from) && s.users.containsKey(id) && out.size() < PAGE) out.add(s.users.get(id));
                }
                return obj("users", v.users(c.me, out));
            }
            readable(c, g);
            return obj("users", v.users(c.me, paged(c, new ArrayList<>(g.members.keySet()))));
        });
        srv.route("GET", "v1/groups/{n}/ban_list", 0, c -> {
            Store.Group g = staff(c);
            return obj("users", v.users(c.me, paged(c, new ArrayList<>(g.banned))));
        });
        srv.route("GET", "v2/groups/{n}/members", 0, c -> {
            Store.Group g = s.group(c.pathId(1));
            readable(c, g);
            Long from = c.optLong("from_id");
            String keyword = c.opt("keyword");
            boolean moderators = "moderator".equals(c.opt("mode"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (long id : descending(g.members.keySet())) {
                Store.User u = s.users.get(id);
                if (u == null || (from != null && id >= from) || (moderators && !g.members.get(id).moderator)) continue;
                if (keyword != null && !keyword.isEmpty() && !has(u.nickname, keyword) && !has(u.username, keyword)) continue;
                out.add(obj("user", v.user(c.me, u)));
                if (out.size() == PAGE) break;
            }
            return obj("group_users", out);
        });
        srv.route("GET", "v1/groups/{n}/top_members", 0, c -> {
            Store.Group g = s.group(c.pathId(1));
            readable(c, g);
            Map<Long, Integer> posts = new HashMap<>();
            for (Store.Post p : s.posts.values()) if (p.groupId != null && p.groupId == g.id) posts.merge(p.userId, 1, Integer::sum);
            List<Long> ids = new ArrayList<>(g.members.keySet());
            ids.sort(Comparator.comparingInt((Long id) -> posts.getOrDefault(id, 0)).reversed());
            List<Store.User> out = new ArrayList<>();
            for (long id : ids.subList(0, Math.min(TOP_MEMBERS, ids.size()))) if (s.users.containsKey(id)) out.add(s.users.get(id));
            return obj("users", v.users(c.me, out));
        });
        srv.route("POST", "v1/groups/{n}/ban/{n}", 0, c -> {
            Store.Group g = staff(c);
            long user = c.pathId(2);
            if (user == g.ownerId || user == c.me.id) throw ApiError.badParam("user");
            s.user(user);
            g.members.remove(user);
            g.pending.remove(user);
            g.banned.add(user);
            return obj();
        });
        srv.route("POST", "v1/groups/{n}/unban/{n}", 0, c -> {
            staff(c).banned.remove(c.pathId(2));
            return obj();
        });
        srv.route("POST", "v1/groups/{n}/deputize/mass", 0, c -> {
            Store.Group g = owned(c);
            Set<Long> chosen = new LinkedHashSet<>(c.longList("user_ids"));
            for (Map.Entry<Long, Store.Member> e : g.members.entrySet()) {
                boolean now = chosen.contains(e.getKey()) && e.getKey() != g.ownerId;
                if (now && !e.getValue().moderator) s.activity(e.getKey(), "group_promote", c.me.id, null, null).group = g.id;
                e.getValue().moderator = now;
            }
            return obj();
        });
        srv.route("POST", "v1/groups/{n}/fire/{n}", 0, c -> {
            Store.Member m = owned(c).members.get(c.pathId(2));
            if (m != null) m.moderator = false;
            return obj();
        });
        srv.route("POST", "v1/groups/{n}/invite", 0, c -> {
            Store.Group g = s.group(c.pathId(1));
            if (!g.joined(c.me().id)) throw new ApiError(403, -1, "not a group member");
            for (long id : c.longList("user_ids")) {
                if (s.users.containsKey(id) && !g.joined(id) && !g.banned.contains(id) && !s.blockedEitherWay(c.me.id, id)) {
                    s.activity(id, "group_invite", c.me.id, null, null).group = g.id;
                }
            }
            return obj();
        });
        srv.route("POST", "v2/groups/{n}/transfer", 0, c -> {
            c.requireSigned();
            Store.Group g = owned(c);
            long to = c.reqLong("user_id");
            if (!g.joined(to) || to == g.ownerId) throw ApiError.badParam("user_id");
            g.members.get(to).moderator = false;
            g.ownerId = to;
            s.activity(to, "group_ownership", c.me.id, null, null).group = g.id;
            return obj();
        });
        srv.route("POST", "v2/notification_settings/groups/{n}", 0, c -> {
            Store.Member m = s.group(c.pathId(1)).members.get(c.me().id);
            if (m == null) throw new ApiError(403, -1, "not a group member");
            for (String key : new String[] {"notification_group_post", "notification_group_join", "notification_group_request"}) {
                if (c.opt(key) != null) m.notify.put(key, c.bool(key, true));
            }
            return obj("setting", m.notify);
        });
        srv.route("POST", "v2/groups/{n}/social_shared", 0, c -> {
            share(c, s, s.group(c.pathId(1)).id);
            return obj();
        });
        srv.route("GET", "v2/groups/{n}/social_shared_users", 0, c -> sharers(c, s, v, s.group(c.pathId(1)).id));
    }

    /** Records that the caller shared the app (group null) or a group on the SNS sns_name; once each. */
    static void share(Call c, Store s, Long group) {
        String sns = c.req("sns_name");
        if (!sns.equals("twitter") && !sns.equals("line")) throw ApiError.badParam("sns_name");
        for (Store.Share sh : s.shares) {
            if (sh.userId == c.me().id && sh.sns.equals(sns) && java.util.Objects.equals(sh.groupId, group)) return;
        }
        Store.Share sh = new Store.Share();
        sh.id = s.nextId();
        sh.userId = c.me.id;
        sh.sns = sns;
        sh.groupId = group;
        s.shares.add(sh);
    }

    /** GetSocialShareUsersResponse: who shared (the app or a group) on sns_name, newest first, from_id cursor. */
    static Map<String, Object> sharers(Call c, Store s, Views v, Long group) {
        String sns = c.req("sns_name");
        Long from = c.optLong("from_id");
        Integer number = c.optInt("number");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = s.shares.size() - 1; i >= 0; i--) {
            Store.Share sh = s.shares.get(i);
            if (!sh.sns.equals(sns) || !java.util.Objects.equals(sh.groupId, group) || (from != null && sh.id >= from)) continue;
            Store.User u = s.users.get(sh.userId);
            if (u == null || s.blockedEitherWay(c.me().id, u.id)) continue;
            out.add(obj("id", sh.id, "user", v.user(c.me, u)));
            if (out.size() == (number == null || number <= 0 ? PAGE : number)) break;
        }
        return obj("social_shared_users", out);
    }

    /** The group parts shared by create and update; an absent optional part leaves the value as it is. */
    private void edit(Call c, Store.Group g) {
        g.topic = c.nonBlank("topic");
        g.description = c.req("description");
        g.place = c.req("place");
        if (c.opt("is_private") != null) g.isPrivate = c.bool("is_private", false);
        if (c.opt("school_type") != null) g.schoolType = c.optInt("school_type");
        if (c.opt("gender") != null) g.gender = c.optInt("gender");
        Long category = c.optLong("group_category_id");
        if (category != null) {
            if (category < 1 || category > Seed.CATEGORIES.length) throw ApiError.badParam("group_category_id");
            g.categoryId = category;
        }
        String cover = s.putMedia(c.base(), c.files.get("cover_image"));
        if (cover != null) g.coverImage = cover;
    }

    /** Group.canJoin of the app: place, gender and school type must match where the group sets them. */
    private static boolean fits(Store.Group g, Store.User u) {
        if (g.place != null && !g.place.isEmpty() && !g.place.equals(u.prefecture)) return false;
        if (set(g.gender) && !g.gender.equals(u.gender)) return false;
        return !set(g.schoolType) || g.schoolType.equals(u.schoolType);
    }

    private static boolean set(Integer v) { return v != null && v != -1; }

    private static boolean has(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    private List<Long> staffIds(Store.Group g) {
        List<Long> out = new ArrayList<>();
        for (long id : g.members.keySet()) if (g.staff(id)) out.add(id);
        return out;
    }

    private Store.Group staff(Call c) {
        Store.Group g = s.group(c.pathId(1));
        if (!g.staff(c.me().id)) throw new ApiError(403, -339, "group owner or moderator only");
        return g;
    }

    private Store.Group owned(Call c) {
        Store.Group g = s.group(c.pathId(1));
        if (g.ownerId != c.me().id) throw new ApiError(403, -339, "group owner only");
        return g;
    }

    /** A private group's members are for its members. */
    private void readable(Call c, Store.Group g) {
        if (g.isPrivate && !g.joined(c.me().id)) throw new ApiError(403, -1, "private group");
    }

    private static Comparator<Store.Group> byUpdate() {
        return Comparator.comparingLong((Store.Group g) -> g.updatedAt).thenComparingLong(g -> g.id).reversed();
    }

    private static List<Long> descending(Set<Long> ids) {
        List<Long> out = new ArrayList<>(ids);
        out.sort(Comparator.reverseOrder());
        return out;
    }

    /** Page `page` (from 0) of PAGE users. */
    private List<Store.User> paged(Call c, List<Long> ids) {
        int page = c.optInt("page") == null ? 0 : c.optInt("page");
        List<Store.User> out = new ArrayList<>();
        for (int i = page * PAGE; i < Math.min(ids.size(), (page + 1) * PAGE); i++) {
            if (s.users.containsKey(ids.get(i))) out.add(s.users.get(ids.get(i)));
        }
        return out;
    }

    /** GetGroupsResponse: groups passing the filter, no newer than from_timestamp, sorted, page `page`. */
    private Map<String, Object> list(Call c, Predicate<Store.Group> filter, Comparator<Store.Group> order) {
        Long before = c.optLong("from_timestamp");
        int page = c.optInt("page") == null ? 0 : c.optInt("page");
        List<Store.Group> all = new ArrayList<>();
        for (Store.Group g : s.groups.values()) {
            if ((before == null || g.updatedAt <= before) && !s.blocked(g.ownerId, c.me().id) && filter.test(g)) all.add(g);
        }
        all.sort(order);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = page * PAGE; i < Math.min(all.size(), (page + 1) * PAGE); i++) out.add(v.group(c.me, all.get(i)));
        return obj("groups", out);
    }
}
