// Stand-in for the calls the app makes at start: server time and client IP, the settings host (app config, banned
// words), group categories, GIF data, sticker packs, recommended users (all, their ids, today's) and blocked user ids,
// and the users of a device.
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.BAN_FREE;
import static stubs.server.StubServer.OPEN;
import static stubs.server.Views.obj;

final class StartRoutes {
    static final int RECOMMENDED_MAX = 50;
    static final int TODAY_MAX = 20;
    private final StubServer srv;
    private final Store s;

    StartRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
    }

    void register() {
        srv.route("GET", "v2/users/timestamp", OPEN | BAN_FREE, c -> obj("time", Store.now(),
                "ip_address", c.ex.getRemoteAddress().getAddress().getHostAddress()));
        srv.route("GET", "api/apps/{}", OPEN, c -> appConfig());
        srv.route("GET", "api/banned_words", OPEN, c -> obj("ban_words", srv.seed.banWords()));
        srv.route("GET", "v1/groups/categories", OPEN, c -> {
            List<Map<String, Object>> all = srv.seed.groupCategories(c.base());
            Integer number = c.optInt("number");
            int page = c.optInt("page") == null ? 0 : c.optInt("page");
            if (number == null || number <= 0) return obj("group_categories", page == 0 ? all : List.of());
            int from = Math.min(all.size(), page * number);
            return obj("group_categories", all.subList(from, Math.min(all.size(), from + number)));
        });
        srv.route("GET", "v1/users/gif_data", OPEN, c -> obj("gif_categories", srv.seed.gifCategories(c.base())));
        srv.route("GET", "v2/sticker_packs", OPEN, c -> obj("sticker_packs", srv.seed.stickerPacks(c.base())));
        // the app asks for these two at every process start, signed in or not: a new install gets empty lists
        srv.route("GET", "v1/users/all_recommended_users", OPEN, c -> {
            List<Long> ids = new ArrayList<>();
            if (c.me != null) for (Store.User u : recommended(c.me())) ids.add(u.id);
            return obj("user_id", ids);
        });
        srv.route("GET", "v1/users/recommended_users", 0, c -> {
            List<Store.User> us = recommended(c.me());
            if (c.bool("random", false)) Collections.shuffle(us);
            return obj("users", srv.views.users(c.me, us));
        });
        // today's recommended users (the timeline's suggestions): those of recommended() who logged in today
        srv.route("GET", "api/v3/users/user_recommendations", 0, c -> {
            List<Store.User> us = new ArrayList<>();
            for (Store.User u : recommended(c.me())) if (u.lastLoggedinAt / 86400 == Store.now() / 86400) us.add(u);
            return obj("users", srv.views.users(c.me, us.subList(0, Math.min(us.size(), TODAY_MAX))));
        });
        srv.route("GET", "v1/users/block_ids", OPEN, c -> obj("block_ids",
                c.me == null ? List.of() : new ArrayList<>(s.blocks.getOrDefault(c.me().id, Collections.emptySet()))));
        srv.route("GET", "v2/users/list_uuid", OPEN, c -> {
            String uuid = c.nonBlank("uuid");
            List<Store.User> us = new ArrayList<>();
            for (Store.User u : s.users.values()) if (u.devices.contains(uuid)) us.add(u);
            return obj("users", srv.views.users(null, us));
        });
    }

    /** GetApplicationConfigResponse: every value a string, flags "1"/"0". */
    private Map<String, Object> appConfig() {
        Settings st = srv.settings;
        Map<String, Object> settings = obj(
                "is_maintenanced", st.inMaintenance() ? "1" : "0",
                "maintenance_features", st.maintenanceFeatures,
                "minimum_app_version_required", st.minimumAppVersion,
                "latest_android_version", st.latestAndroidVersion,
                "news_version", st.newsVersion, "news_title", st.newsTitle, "news_url", st.newsUrl);
        settings.putAll(st.flags);
        return obj("app", obj("settings", settings));
    }

    /**
     * Users worth following for u: not u, not blocked either way, not already followed or requested; the most
     * followed first, then the newest.
     */
    private List<Store.User> recommended(Store.User me) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (u.id == me.id || s.blockedEitherWay(me.id, u.id) || s.follow(me.id, u.id) != null) continue;
            out.add(u);
        }
        out.sort(Comparator.comparingInt((Store.User u) -> s.followersCount(u.id)).reversed()
                .thenComparing(Comparator.comparingLong((Store.User u) -> u.id).reversed()));
        return new ArrayList<>(out.subList(0, Math.min(out.size(), RECOMMENDED_MAX)));
    }
}
