// Stand-in for the post calls of the app's main API: create (text, images, survey, mentions, reply, video name),
// share a group, repost, call posts, likes, deletion, pins, survey votes, hashtags, threads, and the timelines
// (all, without replies, following, calls, one user, one group, one tag, mine), newest first by post id; a set of
// posts by id, in the order asked; and YouTube's video lookup and the videos' streams for the videos put into the store.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.Views.obj;

final class PostRoutes {
    static final int PAGE = 20;
    static final Pattern TAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");
    private final StubServer srv;
    private final Store s;
    private final Views v;

    PostRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
        this.v = srv.views;
    }

    void register() {
        srv.route("POST", "v2/posts/new", 0, c -> {
            c.requireSigned();
            return v.post(c.me, create(c));
        });
        srv.route("POST", "v2/posts/new_share_post", 0, c -> {
            c.requireSigned();
            if (!c.req("shareable_type").equals("Group")) throw ApiError.badParam("shareable_type");
            Store.Group g = s.group(c.reqLong("shareable_id"));
            if (g.isPrivate && !g.joined(c.me().id)) throw new ApiError(403, -1, "private group");
            Store.Post p = newPost(c.me(), c.req("text"), "shareable_group", c);
            p.sharedGroupId = g.id;
            return v.post(c.me, p);
        });
        srv.route("POST", "v1/posts/repost", 0, c -> {
            Store.Post orig = visible(c, c.reqLong("post_id"));
            Store.Post p = newPost(c.me(), c.opt("text") == null ? "" : c.opt("text"), "repost", c);
            p.sharedPostId = orig.id;
            p.groupId = memberGroup(c);
            mentions(c, p);
            s.activity(orig.userId, "repost", c.me.id, p.id, orig.id);
            return obj("post", v.post(c.me, p));
        });
        srv.route("POST", "v1/posts/new_conference_call", 0, c -> {
            Store.Post p = newPost(c.me(), c.req("text"), "call", c);
            p.groupId = memberGroup(c);
            Store.Conference conf = new Store.Conference();
            conf.id = s.nextId();
            conf.postId = p.id;
            conf.ownerId = c.me.id;
            conf.callType = c.opt("call_type");
            conf.participants.add(c.me.id);
            s.conferences.put(conf.id, conf);
            p.conferenceId = conf.id;
            return obj("post", v.post(c.me, p), "conference_call", v.conference(c.me, conf));
        });
        srv.route("GET", "v2/posts/{n}", 0, c -> obj("post", v.post(c.me, visible(c, c.pathId(1)))));
        srv.route("GET", "v2/posts/multiple", 0, c -> {
            List<Object> out = new ArrayList<>();
            for (long id : c.longList("post_ids")) {
                Store.Post p = s.posts.get(id);
                if (p != null && s.canSee(c.me().id, p)) out.add(v.post(c.me, p));
            }
            return obj("posts", out);
        });
        srv.route("POST", "v2/posts/like", 0, c -> {
            List<Long> liked = new ArrayList<>();
            for (long id : c.longList("post_ids")) {
                Store.Post p = visible(c, id);
                if (s.likes.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(c.me.id)) {
                    s.activity(p.userId, "like", c.me.id, null, p.id);
                }
                liked.add(id);
            }
            if (liked.isEmpty()) throw ApiError.badParam("post_ids");
            return obj("like_ids", liked);
        });
        srv.route("POST", "v1/posts/{n}/unlike", 0, c -> {
            Store.Post p = visible(c, c.pathId(1));
            Set<Long> l = s.likes.get(p.id);
            if (l != null) l.remove(c.me.id);
            return obj();
        });
        srv.route("GET", "v1/posts/{n}/likers", 0, c -> {
            Store.Post p = visible(c, c.pathId(1));
            Long from = c.optLong("from_id");
            List<Store.User> page = new ArrayList<>();
            Long last = null;
            for (long id : new TreeSet<>(s.likes.getOrDefault(p.id, Set.of())).descendingSet()) {
                if (from != null && id >= from) continue;
                Store.User u = s.users.get(id);
                if (u == null || s.blockedEitherWay(c.me.id, id)) continue;
                page.add(u);
                last = id;
                if (page.size() == PAGE) break;
            }
            return obj("last_id", last, "users", v.users(c.me, page));
        });
        srv.route("POST", "v2/posts/mass_destroy", 0, c -> {
            for (long id : c.longList("posts_ids")) {
                Store.Post p = s.posts.get(id);
                if (p == null) continue;
                if (p.userId != c.me().id) throw new ApiError(403, -1, "not your post");
                s.deletePost(id);
            }
            return obj();
        });
        srv.route("POST", "v1/posts/delete_all_post", 0, c -> {
            List<Long> mine = new ArrayList<>();
            for (Store.Post p : s.posts.values()) if (p.userId == c.me().id) mine.add(p.id);
            mine.forEach(s::deletePost);
            return obj();
        });
        srv.route("PUT", "v2/posts/pinned_post", 0, c -> {
            Store.Post p = s.post(c.reqLong("post_id"));
            if (p.userId != c.me().id) throw new ApiError(403, -1, "not your post");
            s.userPins.put(c.me.id, p.id);
            return obj();
        });
        srv.route("DELETE", "v2/posts/pinned_post", 0, c -> {
            s.userPins.remove(c.me().id);
            return obj();
        });
        srv.route("PUT", "v2/posts/group_pinned_post", 0, c -> {
            Store.Group g = staffGroup(c);
            Store.Post p = s.post(c.reqLong("post_id"));
            if (p.groupId == null || p.groupId != g.id) throw ApiError.badParam("post_id");
            g.pinnedPost = p.id;
            return obj();
        });
        srv.route("DELETE", "v2/posts/group_pinned_post", 0, c -> {
            staffGroup(c).pinnedPost = null;
            return obj();
        });
        srv.route("POST", "v2/surveys/{n}/vote", 0, c -> {
            long surveyId = c.pathId(1);
            Store.Post p = null;
            for (Store.Post o : s.posts.values()) if (o.surveyId != null && o.surveyId == surveyId) p = o;
            if (p == null || !s.canSee(c.me().id, p)) throw ApiError.postNotFound();
            long choice = c.reqLong("choice_id");
            if (!p.choices.containsKey(choice)) throw ApiError.badParam("choice_id");
            p.votes.put(c.me.id, choice);
            return obj("survey", v.survey(c.me, p));
        });
        srv.route("POST", "v1/posts/recommended_tag", 0, c -> {
            String prefix = c.req("tag").replaceFirst("^#", "").toLowerCase();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Store.Post p : s.posts.values()) {
                if (!s.canSee(c.me().id, p)) continue;
                for (String t : tags(p.text)) if (t.toLowerCase().startsWith(prefix)) counts.merge(t, 1, Integer::sum);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(PAGE)
                    .forEach(e -> out.add(obj("tag", e.getKey(), "post_hashtags_count", e.getValue())));
            return obj("tags", out);
        });
        srv.route("POST", "v1/posts/{n}/read", 0, c -> {
            Store.Post p = visible(c, c.pathId(1));
            Store.Group g = p.groupId == null ? null : s.groups.get(p.groupId);
            Store.Member m = g == null ? null : g.members.get(c.me.id);
            if (m == null) throw new ApiError(403, -1, "not a group member");
            m.lastReadPost = Math.max(m.lastReadPost, p.id);
            return obj();
        });
        srv.route("GET", "v2/conversations/{n}", 0, c -> {
            long root = c.pathId(1);
            Long group = c.optLong("group_id");
            return page(c, p -> (p.id == root || (p.conversationId != null && p.conversationId == root))
                    && (group == null || group.equals(p.groupId)), c.bool("reverse", false), null);
        });
        srv.route("GET", "v2/posts/{n}/reposts", 0, c -> {
            long id = visible(c, c.pathId(1)).id;
            return page(c, p -> p.sharedPostId != null && p.sharedPostId == id, false, null);
        });
        srv.route("GET", "v2/posts/timeline", 0, c -> page(c, p -> open(c, p), false, null));
        srv.route("GET", "v2/posts/noreply_timeline", 0, c -> page(c, p -> open(c, p) && p.inReplyTo == null, false, null));
        srv.route("GET", "v2/posts/following_timeline", 0, c -> page(c, p -> p.groupId == null
                && (p.userId == c.me.id || s.following(c.me.id, p.userId)), false, null));
        srv.route("GET", "v1/posts/call_timeline", 0, c -> page(c, p -> liveCall(p) && open(c, p), false, null));
        srv.route("GET", "v1/posts/call_followers_timeline", 0, c -> page(c, p -> liveCall(p)
                && s.following(c.me.id, p.userId), false, null));
        srv.route("GET", "v2/posts/user_timeline", 0, c -> {
            Store.User u = s.user(c.reqLong("user_id"));
            if (s.blocked(u.id, c.me().id)) throw ApiError.blocked();
            if (u.isPrivate && u.id != c.me.id && !s.following(c.me.id, u.id)) throw new ApiError(403, -13, "private user");
            return page(c, p -> p.userId == u.id && p.groupId == null, false, s.userPins.get(u.id));
        });
        srv.route("GET", "v2/posts/group_timeline", 0, c -> {
            Store.Group g = s.group(c.reqLong("group_id"));
            if (g.isPrivate && !g.joined(c.me().id)) throw new ApiError(403, -1, "private group");
            return page(c, p -> g.id == (p.groupId == null ? -1 : p.groupId), c.bool("reverse", false), g.pinnedPost);
        });
        srv.route("GET", "v2/posts/tags/{}", 0, c -> {
            String tag = c.pathParam(1).replaceFirst("^#", "").toLowerCase();
            return page(c, p -> (p.groupId != null || open(c, p))
                    && tags(p.text).stream().anyMatch(t -> t.toLowerCase().equals(tag)), false, null);
        });
        // YouTube's Data API (videos, part=snippet), for the videos that exist here.
        srv.route("GET", "youtube/v3/videos", StubServer.OPEN, c -> {
            // Only the key's presence is checked here, so any value passes, whereas YouTube's Data
            // API rejects a request whose key is not valid.
            c.req("key");
            List<Map<String, Object>> items = new ArrayList<>();
            for (String id : c.req("id").split(",")) {
                String title = s.youtubeTitles.get(id);
                // Each item carries only its id and a snippet with the title and an always-empty
                // description, whereas YouTube's Data API returns the video's real description and
                // more fields, such as the channel, publish time and thumbnails.
                if (title != null) items.add(obj("id", id, "snippet", obj("title", title, "description", "")));
            }
            return obj("items", items);
        });
        // A held video's title and streams by itag (each a file served under media/), as the stream extractor reads
        // them from YouTube's watch page; a video not held here is not found.
        srv.route("GET", "youtube/streams", StubServer.OPEN, c -> {
            String id = c.req("v");
            if (!s.youtubeTitles.containsKey(id)) throw new ApiError(404, -1, "no such video");
            List<Map<String, Object>> streams = new ArrayList<>();
            s.youtubeStreams.getOrDefault(id, Map.of()).forEach((itag, key) -> streams.add(obj("itag", itag, "url", c.base() + "media/" + key)));
            return obj("title", s.youtubeTitles.get(id), "streams", streams);
        });
        srv.route("GET", "v2/posts/mine", 0, c -> {
            boolean groups = c.bool("include_group_post", false);
            return page(c, p -> p.userId == c.me.id && (groups || p.groupId == null), false, null);
        });
    }

    /** v2/posts/new: a text post with images, a survey, mentions, a reply target or a video file name. */
    private Store.Post create(Call c) {
        Store.Post target = null;
        Long replyTo = c.optLong("in_reply_to");
        if (replyTo != null) target = visible(c, replyTo);
        Long group = memberGroup(c);
        if (group == null && target != null && target.groupId != null) {
            group = target.groupId;
            s.group(group).updatedAt = Store.now();
        }
        List<String> choices = c.list("choices");
        if (choices.size() == 1) throw ApiError.badParam("choices");
        Store.Post p = newPost(c.me(), c.req("text"), c.opt("post_type"), c);
        p.groupId = group;
        if (target != null) {
            p.inReplyTo = target.id;
            p.conversationId = target.conversationId != null ? target.conversationId : target.id;
            s.activity(target.userId, "reply", c.me.id, p.id, target.id);
        }
        for (int i = 0; i < 9; i++) {
            p.attachments[i] = s.putMedia(c.base(), c.files.get(i == 0 ? "attachment" : "attachment_" + (i + 1)));
        }
        if (!choices.isEmpty()) {
            p.surveyId = s.nextId();
            for (String label : choices) p.choices.put(s.nextId(), label);
        }
        String video = c.opt("video_file_name");
        if (video != null && !video.isEmpty()) p.videoUrl = c.base() + "media/" + video;
        mentions(c, p);
        return p;
    }

    private Store.Post newPost(Store.User me, String text, String type, Call c) {
        Store.Post p = new Store.Post();
        p.id = s.nextId();
        p.userId = me.id;
        p.createdAt = Store.now();
        p.text = text;
        p.postType = type;
        p.fontSize = c.optInt("font_size");
        p.color = c.optInt("color");
        s.posts.put(p.id, p);
        return p;
    }

    private void mentions(Call c, Store.Post p) {
        for (long id : c.longList("mention_ids")) {
            if (s.users.containsKey(id) && !s.blockedEitherWay(c.me.id, id) && !p.mentions.contains(id)) p.mentions.add(id);
        }
    }

    /** The group_id part, which must name a group the caller has joined (now updated); null when absent. */
    private Long memberGroup(Call c) {
        Long id = c.optLong("group_id");
        if (id == null) return null;
        Store.Group g = s.group(id);
        if (!g.joined(c.me().id)) throw new ApiError(403, -1, "not a group member");
        g.updatedAt = Store.now();
        return g.id;
    }

    private Store.Group staffGroup(Call c) {
        Store.Group g = s.group(c.reqLong("group_id"));
        if (!g.staff(c.me().id)) throw new ApiError(403, -339, "group owner or moderator only");
        return g;
    }

    private Store.Post visible(Call c, long id) {
        Store.Post p = s.post(id);
        if (!s.canSee(c.me().id, p)) throw ApiError.postNotFound();
        return p;
    }

    /** For the public timelines: no group posts, nobody blocked either way, private authors only for followers. */
    private boolean open(Call c, Store.Post p) {
        if (p.groupId != null || s.blockedEitherWay(c.me.id, p.userId)) return false;
        Store.User a = s.users.get(p.userId);
        return a != null && (!a.isPrivate || a.id == c.me.id || s.following(c.me.id, a.id));
    }

    private boolean liveCall(Store.Post p) {
        Store.Conference conf = p.conferenceId == null ? null : s.conferences.get(p.conferenceId);
        return conf != null && conf.active();
    }

    /**
     * GetPostsResponse: the posts that pass the filter and the viewer may see, newest first below from_post_id
     * (or oldest first above it when reverse), `number` or PAGE of them; pinned_post on the first page.
     */
    private Map<String, Object> page(Call c, Predicate<Store.Post> filter, boolean reverse, Long pinned) {
        Long from = c.optLong("from_post_id");
        Integer number = c.optInt("number");
        int size = number == null || number <= 0 ? PAGE : number;
        List<Store.Post> all = new ArrayList<>(s.posts.values());
        if (!reverse) all.sort(Comparator.comparingLong((Store.Post p) -> p.id).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Post p : all) {
            if (from != null && (reverse ? p.id <= from : p.id >= from)) continue;
            if (!s.canSee(c.me().id, p) || s.blockedEitherWay(c.me.id, p.userId) || !filter.test(p)) continue;
            out.add(v.post(c.me, p));
            if (out.size() == size) break;
        }
        Map<String, Object> m = obj("posts", out);
        if (from == null && pinned != null && s.posts.containsKey(pinned)) {
            Map<String, Object> pin = v.post(c.me, s.posts.get(pinned));
            pin.put("is_pinned", true);
            m.put("pinned_post", pin);
        }
        return m;
    }

    static List<String> tags(String text) {
        List<String> out = new ArrayList<>();
        if (text == null) return out;
        Matcher m = TAG.matcher(text);
        while (m.find()) if (!out.contains(m.group(1))) out.add(m.group(1));
        return out;
    }
}
