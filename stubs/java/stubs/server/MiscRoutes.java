// Stand-in for the smaller calls of the app's main API: phone number verification (a code "sent" by SMS or voice,
// kept for StubServer.verificationCode), reports of users, posts, groups and chat rooms with their screenshots,
// the subscription re-check, purchases (a receipt is checked against the purchases PlayStore made: a subscription
// gives VIP for 30 days, an unban lifts the ban), the VIP week rewarded once for sharing the app and the ten minutes
// off a temporary ban for a watched video.
package stubs.server;

import java.security.SecureRandom;
import java.util.Map;

import static stubs.server.Views.obj;

final class MiscRoutes {
    static final long CODE_SECONDS = 600;
    static final long SUBSCRIPTION_SECONDS = 30 * 86400, SHARE_REWARD_SECONDS = 7 * 86400, PENALTY_REDUCTION_SECONDS = 600;
    private final StubServer srv;
    private final Store s;
    private final SecureRandom random = new SecureRandom();

    MiscRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
    }

    void register() {
        srv.route("GET", "v1/verify/sms", 0, c -> sendCode(c.me(), "sms"));
        srv.route("GET", "v1/verify/call", 0, c -> sendCode(c.me(), "call"));
        srv.route("POST", "v1/verify/submit", 0, c -> {
            Store.User me = c.me();
            String code = c.nonBlank("code").trim();
            Store.Code sent = s.codes.get(me.id);
            if (sent == null || !sent.code.equals(code)) throw new ApiError(422, -332, "wrong verification code");
            if (sent.expiresAt < Store.now()) throw new ApiError(422, -333, "verification code expired");
            if (!sent.number.equals(me.mobileNumber)) throw new ApiError(422, -333, "the number changed since");
            s.codes.remove(me.id);
            me.mobileVerified = true;
            return obj();
        });
        for (String type : new String[]{"users", "posts", "groups", "chat_rooms"}) {
            srv.route("POST", "v2/" + type + "/{n}/report", 0, c -> report(c, type));
            srv.route("PUT", "v2/" + type + "/{n}/report/{n}", 0, c -> {
                Store.Report r = s.reports.get(c.pathId(2));
                if (r == null || r.reporter != c.me().id || !r.type.equals(type) || r.targetId != c.pathId(1)) {
                    throw new ApiError(404, -1, "no such report");
                }
                for (String part : new String[]{"screenshot", "screenshot_2", "screenshot_3", "screenshot_4"}) {
                    String url = s.putMedia(c.base(), c.files.get(part));
                    if (url != null) {
                        if (r.screenshots.size() >= 4) throw ApiError.badParam(part);
                        r.screenshots.add(url);
                    }
                }
                return obj("report_id", r.id);
            });
        }
        srv.route("POST", "v1/payments/refresh_subscription", 0, c -> {
            Store.User me = c.me();
            // As the store reports it: a subscription it ended (cancelled, refunded) ends VIP now.
            Store.Purchase sub = me.subscription == null ? null : s.purchases.get(me.subscription);
            if (sub != null && sub.ended) {
                me.vipUntil = null;
                me.subscription = null;
            }
            if (me.vipUntil != null && me.vipUntil <= Store.now()) me.vipUntil = null;
            return obj();
        });
        for (String action : new String[]{"subscribe", "buy_unban"}) {
            srv.route("POST", "v1/payments/" + action, action.equals("buy_unban") ? StubServer.BAN_FREE : 0, c -> {
                Store.User me = c.me();
                String token = c.nonBlank("receipt_data");
                String sku = c.nonBlank("product_id");
                c.reqLong("timestamp");
                c.nonBlank("signed_info");
                // The receipt is checked with the store: one it never made, of another product, ended, or
                // redeemed by another user is refused.
                Store.Purchase p = s.purchases.get(token);
                if (p == null || !p.sku.equals(sku) || p.ended || (p.userId != null && p.userId != me.id)) {
                    throw new ApiError(402, -1, "the store does not confirm this receipt");
                }
                p.userId = me.id;
                if (action.equals("buy_unban")) {
                    me.bannedUntil = null;
                } else {
                    me.subscription = token;
                    me.vipUntil = Math.max(me.vipUntil == null ? 0 : me.vipUntil, Store.now()) + SUBSCRIPTION_SECONDS;
                }
                return obj();
            });
        }
        // A rewarded video watched on the temporary ban screen takes ten minutes off the ban.
        srv.route("POST", "api/v3/users/{n}/reduce_penalty", StubServer.BAN_FREE, c -> {
            Store.User me = c.me();
            c.requireSigned();
            c.nonBlank("app_version");
            c.nonBlank("signed_version");
            if (c.pathId(1) != me.id) throw new ApiError(403, -1, "not the caller's penalty");
            if (me.bannedUntil == null || me.bannedUntil == 0) throw new ApiError(422, -1, "no temporary ban");
            me.bannedUntil -= PENALTY_REDUCTION_SECONDS;
            return obj();
        });
        srv.route("POST", "v1/payments/share_for_vip", 0, c -> {
            Store.User me = c.me();
            c.reqLong("timestamp");
            c.nonBlank("signed_info");
            String sns = c.nonBlank("sns_name");
            if (!sns.equals("twitter") && !sns.equals("line")) throw ApiError.badParam("sns_name");
            if (me.shareRewardClaimed) throw new ApiError(422, -342, "the sns share reward has already been claimed");
            me.shareRewardClaimed = true;
            me.vipUntil = Math.max(me.vipUntil == null ? 0 : me.vipUntil, Store.now()) + SHARE_REWARD_SECONDS;
            return obj();
        });
    }

    /** A new code for the caller's mobile number, valid CODE_SECONDS; what the gateway would send is kept. */
    private Map<String, Object> sendCode(Store.User me, String channel) {
        if (me.mobileNumber == null || me.mobileNumber.isEmpty()) throw ApiError.badParam("mobile_number");
        Store.Code code = new Store.Code();
        code.code = String.format("%04d", random.nextInt(10000));
        code.number = me.mobileNumber;
        code.channel = channel;
        code.expiresAt = Store.now() + CODE_SECONDS;
        s.codes.put(me.id, code);
        // No SMS or call can go out: the code is written to the log, where the person trying it reads it.
        System.out.println("stub server: " + channel + " code " + code.code + " for " + code.number);
        return obj();
    }

    private Map<String, Object> report(Call c, String type) {
        long id = c.pathId(1), me = c.me().id;
        switch (type) {
            case "users" -> s.user(id);
            case "posts" -> {
                Store.Post p = s.post(id);
                if (!s.canSee(me, p)) throw ApiError.postNotFound();
                p.reporters.add(me);
            }
            case "groups" -> s.group(id);
            default -> s.room(id, me);
        }
        Store.Report r = new Store.Report();
        r.id = s.nextId();
        r.type = type;
        r.targetId = id;
        r.reporter = me;
        r.categoryId = c.reqLong("category_id");
        r.reason = c.req("reason");
        r.email = c.opt("email");
        r.opponentId = c.optLong("opponent_id");
        s.reports.put(r.id, r);
        return obj("report_id", r.id);
    }
}
