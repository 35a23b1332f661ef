// Stand-in for the account and profile calls of the app's main API: device sign-up (api/v3/users), restore, login
// with e-mail or SNS, SNS link/unlink, e-mail and password, forgotten password, account deletion, device tokens,
// and reading and editing users (v2/users/{id}, fresh, info, edit, QR codes, "hima").
package stubs.server;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import java.util.Map;

import static stubs.server.StubServer.OPEN;
import static stubs.server.Views.obj;

final class AccountRoutes {
    private final StubServer srv;
    private final Store s;
    private final Views v;

    AccountRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
        this.v = srv.views;
    }

    void register() {
        srv.route("POST", "api/v3/users", OPEN, this::createUser);
        srv.route("POST", "v2/users/restore", OPEN, c -> {
            c.requireSigned();
            Store.User u = s.users.get(c.reqLong("user_id"));
            if (u == null || !u.devices.contains(c.req("uuid"))) throw ApiError.userNotFound();
            return session(u);
        });
        srv.route("POST", "v2/users/login_with_email", OPEN, c -> {
            String email = c.nonBlank("email"), password = c.req("password");
            Store.User u = byEmail(email);
            // a wrong e-mail or password: InvalidPassword, which the app shows as such
            if (u == null || u.passwordHash == null || !u.passwordHash.equals(Store.hash(u.id + "", password))) {
                throw new ApiError(401, -202, "wrong password or email");
            }
            String uuid = c.opt("uuid");
            if (uuid != null && !uuid.isEmpty()) u.devices.add(uuid);
            return session(u);
        });
        srv.route("POST", "v2/users/sign_in_with_sns", OPEN, c -> {
            String provider = c.req("provider"), identity = snsIdentity(c, provider);
            for (Store.User u : s.users.values()) {
                if (identity.equals(provider.equals("twitter") ? u.twitterId : u.lineToken)) return session(u);
            }
            throw ApiError.userNotFound();
        });
        srv.route("POST", "v2/users/sns/connect", 0, c -> {
            String provider = c.req("provider"), identity = snsIdentity(c, provider);
            Store.User me = c.me();
            for (Store.User u : s.users.values()) {
                String other = provider.equals("twitter") ? u.twitterId : u.lineToken;
                if (u.id != me.id && identity.equals(other)) throw new ApiError(409, -16, "SNS already connected");
            }
            if (provider.equals("twitter")) {
                me.twitterId = identity;
            } else {
                me.lineToken = identity;
            }
            return obj();
        });
        srv.route("POST", "v2/users/sns/disconnect", 0, c -> {
            String provider = c.req("provider");
            Store.User me = c.me();
            boolean twitter = provider.equals("twitter");
            if (!twitter && !provider.equals("line")) throw ApiError.badParam("provider");
            boolean otherLogin = me.email != null || (twitter ? me.lineToken != null : me.twitterId != null);
            if (!otherLogin) throw new ApiError(422, -17, "the last way to log in cannot be removed");
            if (twitter) {
                me.twitterId = null;
            } else {
                me.lineToken = null;
            }
            return obj();
        });
        srv.route("POST", "v2/users/login_update", 0, c -> {
            Store.User me = c.me();
            String email = c.nonBlank("email").trim(), password = c.req("password");
            if (!email.contains("@")) throw ApiError.badParam("email");
            if (me.passwordHash != null) {
                String current = c.opt("current_password");
                if (current == null || !me.passwordHash.equals(Store.hash(me.id + "", current))) {
                    throw new ApiError(422, -201, "invalid current password");
                }
            }
            if (password.isEmpty()) throw new ApiError(422, -202, "invalid password");
            Store.User holder = byEmail(email);
            if (holder != null && holder.id != me.id) throw new ApiError(409, -203, "e-mail already taken");
            if (!email.equalsIgnoreCase(me.email)) me.emailConfirmed = false;
            me.email = email;
            me.passwordHash = Store.hash(me.id + "", password);
            return obj();
        });
        srv.route("POST", "v2/users/forgot_password", OPEN, c -> {
            Store.User u = byEmail(c.nonBlank("email").trim());
            if (u == null) throw ApiError.userNotFound();
            s.passwordResets.put(u.email, Store.now());
            return obj();
        });
        srv.route("POST", "v2/users/destroy", 0, c -> {
            c.requireSigned();
            s.delete(c.me());
            return obj();
        });
        srv.route("POST", "v1/users/device_tokens/new", 0, c -> {
            c.me().deviceTokens.add(c.nonBlank("device_token"));
            return obj();
        });
        srv.route("POST", "v2/users/edit", 0, this::updateProfile);
        srv.route("POST", "v1/users/edit", 0, c -> {
            Store.User me = c.me();
            me.nickname = c.nonBlank("nickname");
            if (c.opt("is_private") != null) me.isPrivate = c.bool("is_private", me.isPrivate);
            String mobile = c.opt("mobile_number");
            if (mobile != null) {
                if (!canExist(mobile)) throw ApiError.badParam("mobile_number"); // no SMS can reach it
                if (!mobile.equals(me.mobileNumber)) me.mobileVerified = false;
                me.mobileNumber = mobile;
            }
            return obj();
        });
        srv.route("POST", "v2/users/remove_profile_photo", 0, c -> {
            c.me().profileIcon = null;
            return obj();
        });
        srv.route("POST", "v2/users/remove_cover_image", 0, c -> {
            c.me().coverImage = null;
            return obj();
        });
        srv.route("POST", "v2/users/generate_qr", 0, c -> {
            Store.User me = c.me();
            String qr;
            do {
                qr = s.newToken().substring(0, 16);
            } while (byQr(qr) != null);
            me.qrCode = qr;
            return v.userResponse(me, me);
        });
        srv.route("GET", "v1/users/qr_codes/{}", 0, c -> {
            Store.User u = byQr(c.pathParam(1));
            if (u == null || s.blocked(u.id, c.me().id)) throw ApiError.userNotFound();
            return v.userResponse(c.me, u);
        });
        srv.route("GET", "v2/users/{n}", 0, c -> {
            Store.User u = visible(c);
            if (u.id != c.me.id) footprint(c.me, u.id);
            return v.userResponse(c.me, u);
        });
        srv.route("GET", "v2/users/fresh/{n}", 0, c -> v.userResponse(c.me, visible(c)));
        srv.route("GET", "v2/users/info/{n}", 0, c -> v.userResponse(c.me, visible(c)));
    }

    /** Whether an international number ("+81 80-2468-1357") is one its country's rules allow (libphonenumber). */
    private static boolean canExist(String number) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.isValidNumber(util.parse(number, null));
        } catch (NumberParseException e) {
            return false;
        }
    }

    private Map<String, Object> createUser(Call c) {
        c.requireSigned();
        c.nonBlank("signed_version");
        String version = c.nonBlank("app_version");
        if (srv.settings.tooOld(version)) throw new ApiError(426, -800, "update the app");
        Store.User u = new Store.User();
        u.id = s.nextId();
        u.uuid = c.req("uuid");
        u.devices.add(u.uuid);
        u.createdAt = Store.now();
        applyProfile(c, u);
        s.users.put(u.id, u);
        return session(u);
    }

    private Map<String, Object> updateProfile(Call c) {
        c.requireSigned();
        Store.User me = c.me();
        String username = c.opt("username");
        if (username != null && !username.isEmpty()) {
            for (Store.User o : s.users.values()) {
                if (o.id != me.id && username.equalsIgnoreCase(o.username)) {
                    throw new ApiError(409, -4, "screen name already taken");
                }
            }
            me.username = username;
        }
        applyProfile(c, me);
        return obj();
    }

    /** The profile parts shared by sign-up and edit; an absent optional part leaves the value as it is. */
    private void applyProfile(Call c, Store.User u) {
        u.nickname = c.nonBlank("nickname");
        u.biography = c.req("biography");
        u.prefecture = c.req("prefecture");
        if (c.optInt("school_type") != null) u.schoolType = c.optInt("school_type");
        if (c.optInt("grade") != null) u.grade = c.optInt("grade");
        Integer gender = c.optInt("gender");
        if (gender != null) {
            if (gender < -1 || gender > 1) throw ApiError.badParam("gender");
            u.gender = gender;
        }
        String icon = s.putMedia(c.base(), c.files.get("profile_icon"));
        if (icon != null) u.profileIcon = icon;
        String cover = s.putMedia(c.base(), c.files.get("cover_image"));
        if (cover != null) u.coverImage = cover;
    }

    /** CreateUserResponse: id and user_id both carry the user id. A banned user gets no session. */
    private Map<String, Object> session(Store.User u) {
        srv.checkBan(u);
        return obj("id", u.id, "user_id", u.id, "access_token", s.login(u));
    }

    /**
     * The account an SNS token stands for. Twitter access tokens start with the account's numeric id
     * ("<id>-<key>"), which is kept as twitter_id; a LINE token stands for itself.
     */
    private static String snsIdentity(Call c, String provider) {
        String token = c.opt("access_token");
        if (token == null || token.isEmpty()) throw new ApiError(401, -15, "bad SNS credentials");
        if (provider.equals("line")) return token;
        if (!provider.equals("twitter")) throw ApiError.badParam("provider");
        String secret = c.opt("access_token_secret");
        if (secret == null || secret.isEmpty()) throw new ApiError(401, -15, "bad SNS credentials");
        int dash = token.indexOf('-');
        return dash > 0 && token.substring(0, dash).matches("[0-9]+") ? token.substring(0, dash) : token;
    }

    /** The user of the path id, unless that user blocked the caller. */
    private Store.User visible(Call c) {
        Store.User u = s.user(c.pathId(1));
        if (s.blocked(u.id, c.me().id)) throw ApiError.blocked();
        return u;
    }

    /** One footprint per visitor and profile, moved to the latest visit; a VIP in invisible mode leaves none. */
    private void footprint(Store.User visitor, long visited) {
        if (visitor.vip(Store.now()) && visitor.notifications.getOrDefault("vip_invisible_footprint", false)) return;
        s.footprints.removeIf(f -> f.visitor == visitor.id && f.visited == visited);
        Store.Footprint f = new Store.Footprint();
        f.id = s.nextId();
        f.visitor = visitor.id;
        f.visited = visited;
        f.visitedAt = Store.now();
        s.footprints.add(f);
    }

    private Store.User byEmail(String email) {
        for (Store.User u : s.users.values()) if (email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private Store.User byQr(String qr) {
        for (Store.User u : s.users.values()) if (qr.equals(u.qrCode)) return u;
        return null;
    }
}
