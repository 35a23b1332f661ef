// Stand-in for the operator side of the app's settings host (config.app-host.example): what the stub server answers
// in the app config (maintenance, minimum and latest app version, feature flags, news) and enforces on the main API.
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Settings {
    /** Maintenance text; empty means no maintenance. While set, the main API answers 503 with this text. */
    public String maintenance = "";
    /** Lowest app version ("9.0" style) that may sign up or sign requests with app_version. */
    public String minimumAppVersion = "0";
    /** latest_android_version of the app config (an integer version code). */
    public String latestAndroidVersion = "0";
    /** Comma list of features under maintenance (posts, groups, chat_rooms, calls, activities, ...). */
    public String maintenanceFeatures = "";
    /** App-config flags, key = setting name in snake_case, value "1"/"0" or text. */
    public final Map<String, String> flags = new LinkedHashMap<>();
    public String newsVersion = "0";
    public String newsTitle = "";
    public String newsUrl = "";
    /** The id-card reviewer's verdict on each valid submission: "success", "failed", or "" (waits for judgeIdCheck). */
    public String idCheckVerdict = "";

    public Settings() {
        flags.put("use_random_message_refresh_rate", "0");
        flags.put("is_on_webrtc_video", "1");
        flags.put("is_id_card_check_required_blocker_view_enabled", "0");
        flags.put("five_ad_showing_percent", "0");
        flags.put("should_show_suggested_users_in_circle", "1");
        flags.put("promotion_sticker_pack_ids", "");
        flags.put("bot_texts", "");
    }

    /**
     * Settings from system properties: stub.maintenance, stub.minVersion, stub.latestVersion,
     * stub.maintenanceFeatures, stub.idCheckVerdict, stub.news ("version|title|url"), stub.flags ("key=value,key=value").
     */
    public static Settings fromSystemProperties() {
        Settings s = new Settings();
        s.maintenance = System.getProperty("stub.maintenance", s.maintenance);
        s.minimumAppVersion = System.getProperty("stub.minVersion", s.minimumAppVersion);
        s.latestAndroidVersion = System.getProperty("stub.latestVersion", s.latestAndroidVersion);
        s.maintenanceFeatures = System.getProperty("stub.maintenanceFeatures", s.maintenanceFeatures);
        s.idCheckVerdict = System.getProperty("stub.idCheckVerdict", s.idCheckVerdict);
        String news = System.getProperty("stub.news");
        if (news != null) {
            String[] n = news.split("\\|", 3);
            s.newsVersion = n[0];
            if (n.length > 1) s.newsTitle = n[1];
            if (n.length > 2) s.newsUrl = n[2];
        }
        String flags = System.getProperty("stub.flags", "");
        for (String kv : flags.split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) s.flags.put(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim());
        }
        return s;
    }

    boolean inMaintenance() { return maintenance != null && !maintenance.isEmpty(); }

    /** True when the dotted version v is below the minimum (missing parts count as 0, text parts as 0). */
    boolean tooOld(String v) {
        String[] a = v.split("\\."), b = minimumAppVersion.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static long num(String s) {
        String d = s.replaceAll("[^0-9].*$", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }
}
