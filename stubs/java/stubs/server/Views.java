// Stand-in for the serializers of the app's servers: the snake_case JSON of User, GetUserResponse and Post as the
// app's models read them (model/realm/User.kt, api/response/GetUserResponse.kt, model/Post.kt), with the relation
// flags computed for the viewer and the counts derived from the store.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the JSON maps the routes return, working out counts, likes, reposts, unread counts and
 * the viewer's relation flags afresh from the in-memory store on each call, and nesting a
 * replied-to or shared post only one level deep.
 */
final class Views {
    static final int GROUP_MEMBERS_SHOWN = 5;
    private final Store s;
    private final Seed seed;
    /** The address the current request reached this server at ("http://host:port/"), set per request. */
    String base = "http://127.0.0.1/";
    /** Port of the signalling WebSocket (Signalling), beside the HTTP port. */
    int signallingPort;

    Views(Store s, Seed seed) {
        this.s = s;
        this.seed = seed;
    }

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
                "followings_count", s.followingsCount(u.id), "groups_users_count", s.groupsCount(u.id),
                "reviews_count", s.reviewsCount(u.id, true), "unapproved_reviews_count", s.reviewsCount(u.id, false),
                "school_type", u.schoolType, "prefecture", u.prefecture, "is_private", u.isPrivate,
                "login_streak_count", u.loginStreakCount, "title", u.title, "gender", u.gender, "grade", u.grade,
                "vip", u.vip(now), "created_at", u.createdAt, "last_loggedin_at", u.lastLoggedinAt,
                "mutual_chat", u.notifications.getOrDefault("mutual_chat", false),
                "chat_required_id_check", u.notifications.getOrDefault("chat_required_id_check", false),
                "line_connected", u.lineToken != null, "mobile_verified", u.mobileVerified,
                "id_verified", u.idVerified);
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
        if (p.sharedGroupId != null && s.groups.containsKey(p.sharedGroupId)) {
            m.put("shareable", obj("group", group(viewer, s.groups.get(p.sharedGroupId))));
        }
        if (depth == 0 && p.groupId != null && s.groups.containsKey(p.groupId)) {
            m.put("group", group(viewer, s.groups.get(p.groupId)));
        }
        if (p.conferenceId != null && s.conferences.containsKey(p.conferenceId)) {
            m.put("conference_call", conference(viewer, s.conferences.get(p.conferenceId)));
        }
        if (p.surveyId != null) m.put("survey", survey(viewer, p));
        List<Map<String, Object>> videos = new ArrayList<>();
        if (p.videoUrl != null) {
            videos.add(obj("id", p.id, "completed", s.media.containsKey(p.videoUrl.substring(p.videoUrl.lastIndexOf('/') + 1)),
                    "video_url", p.videoUrl,
                    "thumbnail_url", null, "thumbnail_big_url", null));
        }
        m.put("videos", videos);
        return m;
    }

    /** The signalling address of the call rooms: ws:// on the host the client reached, at the signalling port. */
    String signallingUrl(String httpBase) {
        return httpBase.replaceFirst("^http://([^/:]+)(:\\d+)?/.*$", "ws://$1:" + signallingPort + "/room");
    }

    /** ConferenceInfo; server is the signalling address of the call's room on this host. */
    Map<String, Object> conference(Store.User viewer, Store.Conference conf) {
        List<Store.User> in = new ArrayList<>();
        for (long id : conf.participants) if (s.users.containsKey(id)) in.add(s.users.get(id));
        return obj("id", conf.id, "server", signallingUrl(base), "active", conf.active(),
                "conference_call_users_count", in.size(), "call_type", conf.callType,
                "conference_call_users", users(viewer, in));
    }

    /** Group with the viewer's membership, the first members, the staff and, for members, the unread count. */
    Map<String, Object> group(Store.User viewer, Store.Group g) {
        List<Store.User> first = new ArrayList<>();
        List<Long> moderators = new ArrayList<>();
        for (Map.Entry<Long, Store.Member> e : g.members.entrySet()) {
            Store.User u = s.users.get(e.getKey());
            if (u != null && first.size() < GROUP_MEMBERS_SHOWN) first.add(u);
            if (e.getValue().moderator) moderators.add(e.getKey());
        }
        int postsCount = 0, unread = 0;
        Store.Member mine = viewer == null ? null : g.members.get(viewer.id);
        for (Store.Post p : s.posts.values()) {
            if (p.groupId == null || p.groupId != g.id) continue;
            postsCount++;
            if (mine != null && p.id > mine.lastReadPost && p.userId != viewer.id) unread++;
        }
        Store.User owner = s.users.get(g.ownerId);
        Map<String, Object> m = obj("id", g.id, "topic", g.topic, "description", g.description, "user_id", g.ownerId,
                "groups_users_count", g.members.size(), "posts_count", postsCount, "gender", g.gender,
                "school_type", g.schoolType, "place", g.place, "is_private", g.isPrivate, "updated_at", g.updatedAt,
                "cover_image", g.coverImage, "cover_image_thumbnail", g.coverImage,
                "owner", owner == null ? null : user(viewer, owner), "members", users(viewer, first),
                "is_joined", mine != null, "is_pending", viewer != null && g.pending.contains(viewer.id),
                "group_category_id", g.categoryId, "moderator_ids", moderators);
        if (viewer != null && g.staff(viewer.id)) m.put("pending_count", g.pending.size());
        if (mine != null) m.put("unread_counts", unread);
        return m;
    }

    /** ChatRoom as the member viewer sees it: friend_id is the other member of a one-to-one room. */
    Map<String, Object> room(Store.User viewer, Store.Room r) {
        Store.RoomMember mine = r.members.get(viewer.id);
        List<Store.User> members = new ArrayList<>();
        long friend = 0;
        for (long id : r.members.keySet()) {
            if (!s.users.containsKey(id)) continue;
            members.add(s.users.get(id));
            if (!r.isGroup && id != viewer.id) friend = id;
        }
        Store.Message last = null;
        for (Store.Message m : s.messages.values()) {
            if (m.roomId == r.id && (mine == null || m.id > mine.clearedUpTo)) last = m;
        }
        Store.User owner = s.users.get(r.ownerId);
        return obj("id", r.id, "user_id", r.createdBy, "background", r.background, "updated_at", r.updatedAt,
                "friend_id", friend, "icon", r.icon, "icon_thumbnail", r.icon,
                "last_message", last == null ? null : message(last), "is_group", r.isGroup, "name", r.name,
                "owner_id", r.ownerId, "owner", owner == null ? null : user(viewer, owner),
                "unread_count", mine == null ? 0 : mine.unread, "members", users(viewer, members));
    }

    Map<String, Object> message(Store.Message m) {
        Map<String, Object> out = obj("id", m.id, "user_id", m.userId, "room_id", m.roomId, "created_at", m.createdAt,
                "sequence_number", m.sequenceNumber, "text", m.text, "attachment", m.attachment,
                "attachment_android", m.attachment, "message_type", m.messageType,
                "attachment_read_count", m.attachmentReaders.size(), "font_size", m.fontSize);
        if (m.gifId != null) out.put("gif", seed.gif(base, m.gifId));
        if (m.stickerId != null) out.put("sticker", seed.sticker(base, m.stickerPackId, m.stickerId));
        if (m.conferenceId != null && s.conferences.containsKey(m.conferenceId)) {
            out.put("conference_call", conference(null, s.conferences.get(m.conferenceId)));
        }
        return out;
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
