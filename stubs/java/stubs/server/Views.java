// Stand-in for the serializers of the app's servers: the snake_case JSON of User, GetUserResponse and Post as the
// app's models read them (model/realm/User.kt, api/response/GetUserResponse.kt, model/Post.kt), with the relation
// flags computed for the viewer and the counts derived from the store.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Views {
    private final Store s;

    Views(Store s) { this.s = s; }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** User as another user (or the user themself) sees it. viewer may be null. */
    Map<String, Object> user(Store.User viewer, Store.User u) {
        long now = Store.now();
        boolean self = viewer != null && viewer.id == u.id;
        Map<String, Object> m = obj(
                "id", u.id, "nickname", u.nickname, "username", u.username, "biography", u.biography,
                "profile_icon", u.profileIcon, "profile_icon_thumbnail", u.profileIcon,
                "cover_image", u.coverImage, "cover_image_thumbnail", u.coverImage,
                "posts_count", s.postsCount(u.id), "followers_count", s.followersCount(u.id),
                "followings_count", s.followingsCount(u.id), "groups_users_count", 0,
                "reviews_count", 0, "unapproved_reviews_count", 0,
                "school_type", u.schoolType, "prefecture", u.prefecture, "is_private", u.isPrivate,
                "login_streak_count", u.loginStreakCount, "title", u.title, "gender", u.gender, "grade", u.grade,
                "vip", u.vip(now), "created_at", u.createdAt, "last_loggedin_at", u.lastLoggedinAt,
                "mutual_chat", u.notifications.getOrDefault("mutual_chat", false),
                "line_connected", u.lineToken != null, "mobile_verified", u.mobileVerified,
                "id_verified", false, "chat_required_id_check", false);
        if (viewer != null && !self) {
            Store.Follow f = s.follow(viewer.id, u.id);
            m.put("following", f != null && !f.pending);
            m.put("follow_pending", f != null && f.pending);
            m.put("followed_by", s.following(u.id, viewer.id));
        }
        if (self) {
            m.put("uuid", u.uuid);
            m.put("qr_code", u.qrCode);
            m.put("mobile_number", u.mobileNumber);
            m.put("blocking_limit", Store.BLOCKING_LIMIT);
            m.put("twitter_id", u.twitterId);
            m.put("email", u.email);
            m.put("vip_until", u.vipUntil);
            m.put("birth_date", u.birthDate);
            m.put("email_confirmed", u.email == null ? null : u.emailConfirmed);
            m.put("phone_on", u.notifications.getOrDefault("phone_setting", true));
            m.put("push_notification", !u.deviceTokens.isEmpty());
        }
        return m;
    }

    /** GetUserResponse: the account fields beside the user only for the user themself. */
    Map<String, Object> userResponse(Store.User viewer, Store.User u) {
        Map<String, Object> m = obj("user", user(viewer, u));
        boolean self = viewer != null && viewer.id == u.id;
        m.put("line_connected", self && u.lineToken != null);
        if (self) {
            m.put("email", u.email);
            m.put("twitter_id", u.twitterId);
            m.put("push_notification", !u.deviceTokens.isEmpty());
            m.put("phone_on", u.notifications.getOrDefault("phone_setting", true));
            m.put("vip_until", u.vipUntil);
            m.put("email_confirmed", u.email == null ? null : u.emailConfirmed);
            m.put("qr_code", u.qrCode);
            m.put("blocking_limit", Store.BLOCKING_LIMIT);
            m.put("uuid", u.uuid);
            m.put("birth_date", u.birthDate);
        }
        return m;
    }

    List<Map<String, Object>> users(Store.User viewer, Iterable<Store.User> us) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.User u : us) out.add(user(viewer, u));
        return out;
    }

    Map<String, Object> post(Store.User viewer, Store.Post p) { return post(viewer, p, 0); }

    private Map<String, Object> post(Store.User viewer, Store.Post p, int depth) {
        Set<Long> likers = s.likes.getOrDefault(p.id, Set.of());
        int reposts = 0;
        boolean reposted = false;
        for (Store.Post o : s.posts.values()) {
            if (o.sharedPostId != null && o.sharedPostId == p.id) {
                reposts++;
                if (viewer != null && o.userId == viewer.id) reposted = true;
            }
        }
        Store.User author = s.users.get(p.userId);
        Map<String, Object> m = obj(
                "id", p.id, "text", p.text, "post_type", p.postType, "group_id", p.groupId,
                "font_size", p.fontSize, "color", p.color, "likes_count", likers.size(), "created_at", p.createdAt,
                "liked", viewer != null && likers.contains(viewer.id), "reposts_count", reposts,
                "reposted", reposted, "reported_count", p.reporters.size(),
                "conversation_id", p.conversationId, "in_reply_to", p.inReplyTo,
                "user", author == null ? null : user(viewer, author));
        if (depth == 0 && p.inReplyTo != null && s.posts.containsKey(p.inReplyTo)) {
            m.put("in_reply_to_post", post(viewer, s.posts.get(p.inReplyTo), depth + 1));
        }
        for (int i = 0; i < 9; i++) {
            String key = i == 0 ? "attachment" : "attachment_" + (i + 1);
            m.put(key, p.attachments[i]);
            m.put(key + "_thumbnail", p.attachments[i]);
        }
        if (!p.mentions.isEmpty()) {
            List<Map<String, Object>> mentions = new ArrayList<>();
            for (long id : p.mentions) if (s.users.containsKey(id)) mentions.add(user(viewer, s.users.get(id)));
            m.put("mentions", mentions);
        }
        if (p.sharedPostId != null && depth == 0) {
            Store.Post shared = s.posts.get(p.sharedPostId);
            m.put("shareable", obj("post", shared == null ? null : post(viewer, shared, depth + 1)));
        }
        if (p.surveyId != null) m.put("survey", survey(viewer, p));
        List<Map<String, Object>> videos = new ArrayList<>();
        if (p.videoUrl != null) {
            videos.add(obj("id", p.id, "completed", true, "video_url", p.videoUrl,
                    "thumbnail_url", null, "thumbnail_big_url", null));
        }
        m.put("videos", videos);
        return m;
    }

    Map<String, Object> survey(Store.User viewer, Store.Post p) {
        List<Map<String, Object>> choices = new ArrayList<>();
        for (Map.Entry<Long, String> c : p.choices.entrySet()) {
            int n = 0;
            for (long v : p.votes.values()) if (v == c.getKey()) n++;
            choices.add(obj("id", c.getKey(), "label", c.getValue(), "votes_count", n));
        }
        return obj("id", p.surveyId, "votes_count", p.votes.size(), "choices", choices,
                "voted", viewer != null && p.votes.containsKey(viewer.id));
    }
}
