// Stand-in for the user discovery and review calls of the app's main API: search, ranking, users logging in every
// day, "hima" (free now) users, SNS shares of the app, profile screenshot notices, and reviews (write, approve or
// reject, list received and written).
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Views.obj;

/**
 * Registers the search, ranking, daily-login, hima, share, screenshot-notice and review routes,
 * each answering from the in-memory store while the server holds its lock; the user lists leave
 * out the caller and anyone blocked either way, and pages stop at 30 entries (50 for the ranking).
 */
final class UserRoutes {
    static final int PAGE = 30;
    static final int RANKING_SIZE = 50;
    static final long HIMA_SECONDS = 3600;
    private final StubServer srv;
    private final Store s;
    private final Views v;

    UserRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
        this.v = srv.views;
    }

    void register() {
        srv.route("GET", "v1/users/search", 0, c -> {
            Integer school = c.optInt("school_type"), grade = c.optInt("grade"), gender = c.optInt("gender");
            String pref = c.opt("prefecture"), nick = c.opt("nickname"), bio = c.opt("biography");
            Long before = c.optLong("from_timestamp");
            List<Store.User> out = new ArrayList<>();
            for (Store.User u : others(c)) {
                if (before != null && u.lastLoggedinAt >= before) continue;
                if (school != null && !school.equals(u.schoolType) || grade != null && !grade.equals(u.grade)
                        || gender != null && !gender.equals(u.gender) || pref != null && !pref.equals(u.prefecture)
                        || !has(u.nickname, nick) || !has(u.biography, bio)) continue;
                out.add(u);
            }
            out.sort(Comparator.comparingLong((Store.User u) -> u.lastLoggedinAt).reversed());
            return obj("users", v.users(c.me, out.subList(0, Math.min(PAGE, out.size()))));
        });
        srv.route("GET", "v1/users/ranking", 0, c -> {
            String mode = c.req("mode");
            long since = switch (mode) {
                case "one_month" -> Store.now() - 30L * 86400;
                case "six_months" -> Store.now() - 182L * 86400;
                case "all_time" -> 0;
                default -> throw ApiError.badParam("mode");
            };
            Map<Long, Integer> gained = new HashMap<>();
            for (Store.Follow f : s.follows) if (!f.pending && f.createdAt >= since) gained.merge(f.followee, 1, Integer::sum);
            List<Store.User> out = new ArrayList<>();
            for (Store.User u : others(c)) if (gained.containsKey(u.id)) out.add(u);
            out.sort(Comparator.comparingInt((Store.User u) -> gained.get(u.id)).reversed());
            return obj("users", v.users(c.me, out.subList(0, Math.min(RANKING_SIZE, out.size()))));
        });
        srv.route("GET", "v1/users/login_everyday_users", 0, c -> {
            Integer school = c.optInt("school_type"), grade = c.optInt("grade");
            long today = Store.now() / 86400;
            List<Store.User> out = new ArrayList<>();
            for (Store.User u : others(c)) {
                if (u.lastLoggedinAt / 86400 != today || u.loginStreakCount < 2) continue;
                if (school != null && !school.equals(u.schoolType) || grade != null && !grade.equals(u.grade)) continue;
                out.add(u);
            }
            out.sort(Comparator.comparingInt((Store.User u) -> u.loginStreakCount).reversed());
            return obj("users", v.users(c.me, out.subList(0, Math.min(PAGE, out.size()))));
        });
        srv.route("POST", "v1/users/hima", 0, c -> {
            c.me().himaAt = Store.now();
            c.me.himaId = s.nextId();
            return obj();
        });
        srv.route("GET", "v2/users/hima_users", 0, c -> {
            Long from = c.optLong("from_hima_id");
            Integer number = c.optInt("number");
            List<Store.User> hima = new ArrayList<>();
            for (Store.User u : others(c)) {
                if (u.himaAt != null && u.himaAt > Store.now() - HIMA_SECONDS && (from == null || u.himaId < from)) hima.add(u);
            }
            hima.sort(Comparator.comparingLong((Store.User u) -> u.himaId).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.User u : hima.subList(0, Math.min(hima.size(), number == null || number <= 0 ? PAGE : number))) {
                out.add(obj("id", u.himaId, "user", v.user(c.me, u)));
            }
            return obj("hima_users", out);
        });
        srv.route("POST", "v2/users/social_shared", 0, c -> {
            GroupRoutes.share(c, s, null);
            return obj();
        });
        srv.route("GET", "v2/users/social_shared_users", 0, c -> GroupRoutes.sharers(c, s, v, null));
        srv.route("POST", "v2/users/{n}/screenshot_notification", 0, c -> {
            Store.User u = s.user(c.pathId(1));
            if (!s.blockedEitherWay(c.me().id, u.id)) s.activity(u.id, "profile_screenshot", c.me.id, null, null);
            return obj();
        });
        srv.route("POST", "v2/users/reviews/{n}", 0, c -> {
            c.requireSigned();
            Store.User u = s.user(c.pathId(1));
            if (u.id == c.me().id) throw ApiError.badParam("id");
            if (s.blockedEitherWay(c.me.id, u.id)) throw ApiError.blocked();
            Store.Review r = new Store.Review();
            r.id = s.nextId();
            r.author = c.me.id;
            r.target = u.id;
            r.comment = c.nonBlank("comment");
            r.createdAt = Store.now();
            s.reviews.add(r);
            s.activity(u.id, "review_pending", c.me.id, null, null);
            return obj();
        });
        srv.route("POST", "v1/users/reviews/mass_update", 0, c -> {
            String action = c.req("action");
            if (!action.equals("approve") && !action.equals("reject")) throw ApiError.badParam("action");
            List<Long> ids = c.longList("reviews_ids");
            for (Store.Review r : new ArrayList<>(s.reviews)) {
                if (r.target != c.me().id || !ids.contains(r.id)) continue;
                if (action.equals("approve")) r.approved = true;
                else s.reviews.remove(r);
            }
            return obj();
        });
        srv.route("GET", "v1/users/reviews/mine", 0, c -> {
            Long about = c.optLong("user_id");
            return reviews(c, r -> r.author == c.me.id && (about == null || r.target == about));
        });
        srv.route("GET", "v1/users/reviews/{n}", 0, c -> {
            Store.User u = s.user(c.pathId(1));
            if (s.blocked(u.id, c.me().id)) throw ApiError.blocked();
            boolean pending = c.bool("not_active", false);
            if (pending && u.id != c.me.id) throw new ApiError(403, -1, "pending reviews are for their subject");
            return reviews(c, r -> r.target == u.id && r.approved != pending);
        });
    }

    /** GetUserReviewsResponse: newest first below from_id; mutual_review when the subject reviewed the author too. */
    private Map<String, Object> reviews(Call c, java.util.function.Predicate<Store.Review> filter) {
        Long from = c.optLong("from_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = s.reviews.size() - 1; i >= 0 && out.size() < PAGE; i--) {
            Store.Review r = s.reviews.get(i);
            if ((from != null && r.id >= from) || !filter.test(r) || s.blockedEitherWay(c.me().id, r.author)) continue;
            boolean mutual = false;
            for (Store.Review o : s.reviews) if (o.author == r.target && o.target == r.author && o.approved) mutual = true;
            out.add(obj("id", r.id, "comment", r.comment, "user", v.user(c.me, s.users.get(r.target)),
                    "reviewer", v.user(c.me, s.users.get(r.author)), "created_at", r.createdAt, "mutual_review", mutual));
        }
        return obj("reviews", out);
    }

    /** Everyone but the caller and those blocked either way. */
    private List<Store.User> others(Call c) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : s.users.values()) if (u.id != c.me().id && !s.blockedEitherWay(c.me.id, u.id)) out.add(u);
        return out;
    }

    private static boolean has(String text, String want) {
        return want == null || want.isEmpty() || (text != null && text.toLowerCase().contains(want.toLowerCase()));
    }
}
