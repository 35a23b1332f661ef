// Stand-in for the databases behind the app's servers: users, sessions, follows, blocks, footprints, posts, likes,
// pins, uploaded media and the seed catalogues, all in memory. Counts and relation flags are derived, not stored.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

final class Store {
    static final int BLOCKING_LIMIT = 100;

    static final class User {
        long id;
        String uuid;
        final Set<String> devices = new LinkedHashSet<>();
        String nickname, username, biography = "", prefecture = "";
        String profileIcon, coverImage, qrCode;
        String mobileNumber;
        boolean mobileVerified, idVerified;
        Integer schoolType, grade, gender;
        boolean isPrivate;
        String title;
        Long vipUntil;
        /** The store purchase (token) of the running subscription; whether the share reward was claimed. */
        String subscription;
        boolean shareRewardClaimed;
        String twitterId, lineToken;
        String email, passwordHash;
        boolean emailConfirmed;
        String birthDate;
        long createdAt, lastLoggedinAt;
        int loginStreakCount;
        /** null = not banned, 0 = for ever, otherwise epoch seconds. */
        Long bannedUntil;
        /** The ID-check request (global_request) as the app reads it, or null. */
        Map<String, Object> idRequest;
        Long himaAt;
        long himaId;
        final Map<String, Boolean> notifications = new LinkedHashMap<>();
        String notificationSound;
        final Set<String> deviceTokens = new LinkedHashSet<>();

        boolean vip(long now) { return vipUntil != null && vipUntil > now; }
    }

    static final class Follow {
        long id, follower, followee, createdAt;
        boolean pending;
    }

    static final class Footprint {
        long id, visitor, visited, visitedAt;
    }

    static final class Media {
        final String type;
        final byte[] bytes;

        Media(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class Post {
        long id, userId, createdAt;
        String text, postType;
        Integer fontSize, color;
        Long groupId, inReplyTo, conversationId;
        final String[] attachments = new String[9];
        String videoUrl;
        Long sharedPostId, sharedGroupId;
        final List<Long> mentions = new ArrayList<>();
        Long surveyId, conferenceId;
        final Map<Long, String> choices = new LinkedHashMap<>();
        final Map<Long, Long> votes = new LinkedHashMap<>();   // voter -> choice id
        final Set<Long> reporters = new LinkedHashSet<>();
    }

    static final class Group {
        long id, ownerId, createdAt, updatedAt;
        String topic, description = "", place = "", coverImage;
        Integer gender, schoolType;
        Long categoryId, pinnedPost;
        boolean isPrivate;
        final Map<Long, Member> members = new LinkedHashMap<>();
        final Set<Long> pending = new LinkedHashSet<>();
        final Set<Long> banned = new LinkedHashSet<>();

        boolean joined(long user) { return members.containsKey(user); }

        boolean staff(long user) {
            Member m = members.get(user);
            return user == ownerId || (m != null && m.moderator);
        }
    }

    static final class Member {
        final long joinedAt;
        boolean moderator;
        long lastReadPost;
        /** This member's notification switches for the group (notification_group_post, _join, _request). */
        final Map<String, Boolean> notify = new LinkedHashMap<>();

        Member(long joinedAt) { this.joinedAt = joinedAt; }
    }

    static final class Conference {
        long id, postId, roomId, ownerId;
        String callType;
        final Set<Long> participants = new LinkedHashSet<>();
        final Set<Long> invited = new LinkedHashSet<>();

        boolean active() { return !participants.isEmpty(); }
    }

    static final class VideoRoom {
        String sid;
        final Set<Long> participants = new LinkedHashSet<>();
    }

    static final class Room {
        long id, createdBy, ownerId, updatedAt;
        boolean isGroup;
        String name, icon, background;
        long nextSequence = 1;
        final Map<Long, RoomMember> members = new LinkedHashMap<>();
    }

    static final class RoomMember {
        int unread;
        boolean hidden;
        /** Messages up to this id were removed from the member's view (mass_destroy). */
        long clearedUpTo;
    }

    static final class Message {
        long id, roomId, userId, createdAt, sequenceNumber;
        String text, attachment, messageType;
        Integer fontSize;
        Long gifId, stickerPackId, stickerId, conferenceId;
        final Set<Long> attachmentReaders = new LinkedHashSet<>();
    }

    static final class IdUser {
        long id;
        String auuid, device, birthDate;
        Long lastVerifiedAt, lastPulledAt;
    }

    static final class Verification {
        long id, createdAt;
        String auuid, appName, cardType, birthDate, uuid, cardImage, status, errorMessage;
        boolean dataValid;
        Long postbackAt;
    }

    static final class Code {
        String code, number, channel;
        long expiresAt;
    }

    static final class Report {
        long id, targetId, reporter, categoryId;
        String type, reason, email;
        Long opponentId;
        final List<String> screenshots = new ArrayList<>();
    }

    static final class Review {
        long id, author, target, createdAt;
        String comment;
        boolean approved;
    }

    static final class Share {
        long id, userId;
        String sns;
        Long groupId;
    }

    /** A purchase as the store (PlayStore) made it: its product, order id, the user who redeemed it, whether it ended. */
    static final class Purchase {
        String token, sku, orderId;
        Long userId;
        boolean ended;
    }

    static final class Activity {
        long id, recipient, createdAt;
        String type;
        Long actor, fromPost, toPost, group;
        /** The posts a today_news names. */
        List<Long> fromPosts;
        boolean read;
    }

    final AtomicLong ids = new AtomicLong(1000);
    final Map<Long, User> users = new TreeMap<>();
    final Map<String, Long> sessions = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final Map<Long, Set<Long>> blocks = new LinkedHashMap<>();          // blocker -> blocked
    final List<Footprint> footprints = new ArrayList<>();
    final Map<String, Media> media = new LinkedHashMap<>();
    /** The web host's pages (help, terms, ...) by name: {title, body}. */
    final Map<String, String[]> pages = new LinkedHashMap<>();
    /** The storage host's photo books (seasonal albums), as photo_books.json lists them. */
    final List<Map<String, Object>> photoBooks = new ArrayList<>();
    final Map<Long, Post> posts = new TreeMap<>();
    final Map<Long, Set<Long>> likes = new LinkedHashMap<>();           // post -> users
    final Map<Long, Long> userPins = new LinkedHashMap<>();             // user -> post
    final Map<String, String> youtubeTitles = new LinkedHashMap<>();    // YouTube video id -> title
    final Map<String, Map<Integer, String>> youtubeStreams = new LinkedHashMap<>(); // YouTube video id -> itag -> media key
    /** Flickr's photos, which its photo search finds (the group cover search). */
    final List<FlickrRoutes.Photo> flickrPhotos = new ArrayList<>();
    final List<Activity> activities = new ArrayList<>();
    final Map<Long, Group> groups = new TreeMap<>();
    final Map<Long, Conference> conferences = new TreeMap<>();
    final Map<Long, Room> rooms = new TreeMap<>();
    final Map<Long, Message> messages = new TreeMap<>();
    /** What the server would push through FCM: recipient and the "default" data payload. */
    final List<Map<String, Object>> pushes = new ArrayList<>();
    /** Feedback and error reports of the WebRTC room service. */
    final List<Map<String, Object>> callReports = new ArrayList<>();
    /** WebRTC room service: "appKey/roomId" -> the external user ids in the room. */
    final Map<String, java.util.Set<String>> webrtcRooms = new LinkedHashMap<>();
    /** Twilio's side of video conferences: access tokens issued (token -> user) and rooms by name with their identities. */
    final Map<String, Long> videoTokens = new LinkedHashMap<>();
    final Map<String, VideoRoom> videoRooms = new LinkedHashMap<>();
    final Map<String, IdUser> idUsers = new LinkedHashMap<>();
    final Map<Long, Verification> verifications = new TreeMap<>();
    final Map<Long, Code> codes = new LinkedHashMap<>();                 // user -> last code sent
    final Map<Long, Report> reports = new TreeMap<>();
    final Map<String, Purchase> purchases = new LinkedHashMap<>();     // token -> purchase
    final List<Review> reviews = new ArrayList<>();
    final List<Share> shares = new ArrayList<>();
    final Set<String> mutedRooms = new LinkedHashSet<>();                // "user:room" with chat notices off
    final Map<String, Long> passwordResets = new LinkedHashMap<>();     // email -> requested at
    private final SecureRandom random = new SecureRandom();

    long nextId() { return ids.incrementAndGet(); }

    static long now() { return System.currentTimeMillis() / 1000; }

    String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String hash(String salt, String password) {
        try {
            MessageDigest d = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(d.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    User user(long id) {
        User u = users.get(id);
        if (u == null) throw ApiError.userNotFound();
        return u;
    }

    /** Issues a new session token for the user and stamps the login. */
    String login(User u) {
        String t = newToken();
        sessions.put(t, u.id);
        touchLogin(u);
        return t;
    }

    /** Login streak: one more when the last login was on the day before, 1 after a gap, unchanged the same day. */
    void touchLogin(User u) {
        long now = now(), today = now / 86400, last = u.lastLoggedinAt / 86400;
        if (u.lastLoggedinAt == 0 || today - last > 1) u.loginStreakCount = 1;
        else if (today - last == 1) u.loginStreakCount++;
        u.lastLoggedinAt = now;
    }

    String putMedia(String base, Multipart.FilePart f) {
        if (f == null || f.bytes.length == 0) return null;
        String ext = f.contentType.contains("png") ? "png" : f.contentType.contains("gif") ? "gif"
                : f.contentType.contains("mp4") ? "mp4" : "jpg";
        String key = nextId() + "." + ext;
        media.put(key, new Media(f.contentType, f.bytes));
        return base + "media/" + key;
    }

    /** Tells recipient that actor did something (follow, like, reply, ...); nothing for one's own acts. */
    Activity activity(long recipient, String type, Long actor, Long fromPost, Long toPost) {
        Activity a = new Activity();
        a.id = nextId();
        a.recipient = recipient;
        a.createdAt = now();
        a.type = type;
        a.actor = actor;
        a.fromPost = fromPost;
        a.toPost = toPost;
        if (actor == null || actor != recipient) activities.add(a);
        return a;
    }

    Group group(long id) {
        Group g = groups.get(id);
        if (g == null) throw new ApiError(404, -1, "group not found");
        return g;
    }

    Post post(long id) {
        Post p = posts.get(id);
        if (p == null) throw ApiError.postNotFound();
        return p;
    }

    /** Whether viewer may read the post: its author did not block them, and a private group's posts are for members. */
    boolean canSee(long viewer, Post p) {
        if (blocked(p.userId, viewer)) return false;
        if (p.groupId == null) return true;
        Group g = groups.get(p.groupId);
        return g != null && (!g.isPrivate || g.joined(viewer));
    }

    // --- relations -------------------------------------------------------------------------------------------

    Follow follow(long follower, long followee) {
        for (Follow f : follows) if (f.follower == follower && f.followee == followee) return f;
        return null;
    }

    boolean following(long a, long b) {
        Follow f = follow(a, b);
        return f != null && !f.pending;
    }

    boolean blocked(long blocker, long blocked) {
        Set<Long> s = blocks.get(blocker);
        return s != null && s.contains(blocked);
    }

    boolean blockedEitherWay(long a, long b) { return blocked(a, b) || blocked(b, a); }

    int followersCount(long id) {
        int n = 0;
        for (Follow f : follows) if (f.followee == id && !f.pending) n++;
        return n;
    }

    int followingsCount(long id) {
        int n = 0;
        for (Follow f : follows) if (f.follower == id && !f.pending) n++;
        return n;
    }

    int postsCount(long id) {
        int n = 0;
        for (Post p : posts.values()) if (p.userId == id) n++;
        return n;
    }

    /** Removes a user and everything that hangs on them. */
    void delete(User u) {
        users.remove(u.id);
        sessions.values().removeIf(v -> v == u.id);
        follows.removeIf(f -> f.follower == u.id || f.followee == u.id);
        blocks.remove(u.id);
        blocks.values().forEach(s -> s.remove(u.id));
        footprints.removeIf(f -> f.visitor == u.id || f.visited == u.id);
        List<Long> gone = new ArrayList<>();
        for (Post p : posts.values()) if (p.userId == u.id) gone.add(p.id);
        gone.forEach(this::deletePost);
        likes.values().forEach(s -> s.remove(u.id));
        userPins.remove(u.id);
        List<Long> owned = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.ownerId == u.id) owned.add(g.id);
            g.members.remove(u.id);
            g.pending.remove(u.id);
            g.banned.remove(u.id);
        }
        owned.forEach(this::deleteGroup);
        shares.removeIf(sh -> sh.userId == u.id);
        reviews.removeIf(r -> r.author == u.id || r.target == u.id);
        for (Room r : rooms.values()) r.members.remove(u.id);
        rooms.values().removeIf(r -> !r.isGroup && r.members.size() < 2);
        messages.values().removeIf(m -> m.userId == u.id || !rooms.containsKey(m.roomId));
        activities.removeIf(a -> a.recipient == u.id || (a.actor != null && a.actor == u.id));
    }

    void deleteGroup(long id) {
        groups.remove(id);
        List<Long> gone = new ArrayList<>();
        for (Post p : posts.values()) if (p.groupId != null && p.groupId == id) gone.add(p.id);
        gone.forEach(this::deletePost);
        shares.removeIf(sh -> sh.groupId != null && sh.groupId == id);
        activities.removeIf(a -> a.group != null && a.group == id);
    }

    Room room(long id, long member) {
        Room r = rooms.get(id);
        if (r == null || !r.members.containsKey(member)) throw new ApiError(404, -7, "chat room not found");
        return r;
    }

    void push(long recipient, Map<String, Object> payload) {
        pushes.add(Views.obj("to", recipient, "default", payload));
    }

    int reviewsCount(long user, boolean approved) {
        int n = 0;
        for (Review r : reviews) if (r.target == user && r.approved == approved) n++;
        return n;
    }

    int groupsCount(long user) {
        int n = 0;
        for (Group g : groups.values()) if (g.joined(user)) n++;
        return n;
    }

    void deletePost(long id) {
        posts.remove(id);
        likes.remove(id);
        userPins.values().removeIf(v -> v == id);
        activities.removeIf(a -> (a.fromPost != null && a.fromPost == id) || (a.toPost != null && a.toPost == id));
    }
}
