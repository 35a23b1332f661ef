// Stand-in for the server side of the app's posts as a test sets it up and reads it back: other users' posts put
// straight into the in-memory store, and what the app's calls left there (texts, likes, replies, reposts).
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class PostFixtures {
    private final StubServer srv;

    public PostFixtures(StubServer srv) {
        this.srv = srv;
    }

    /** A user who signed up on another device; returns the id. */
    public long user(String nickname) {
        synchronized (srv.store) {
            Store.User u = new Store.User();
            u.id = srv.store.nextId();
            u.uuid = "fixture-" + u.id;
            u.nickname = nickname;
            u.createdAt = Store.now();
            srv.store.users.put(u.id, u);
            return u.id;
        }
    }

    /** A plain text post of that user; returns the id. */
    public long post(long userId, String text) {
        synchronized (srv.store) {
            Store.Post p = new Store.Post();
            p.id = srv.store.nextId();
            p.userId = userId;
            p.createdAt = Store.now();
            p.text = text;
            srv.store.posts.put(p.id, p);
            return p.id;
        }
    }

    /** A photo post of that user with these images (PNG bytes, kept with the uploaded media); returns the id. */
    public long photoPost(long userId, String text, byte[]... pngs) {
        long id = post(userId, text);
        synchronized (srv.store) {
            Store.Post p = srv.store.posts.get(id);
            p.postType = "image";
            for (int i = 0; i < pngs.length; i++) {
                String key = "photo_" + id + "_" + i + ".png";
                srv.store.media.put(key, new Store.Media("image/png", pngs[i]));
                p.attachments[i] = srv.url() + "media/" + key;
            }
        }
        return id;
    }

    /** A video post of that user, its video (MP4 bytes) uploaded as the app's S3 upload leaves it; returns the id. */
    public long videoPost(long userId, String text, byte[] mp4) {
        long id = post(userId, text);
        synchronized (srv.store) {
            Store.Post p = srv.store.posts.get(id);
            p.postType = "video";
            srv.store.media.put("video_" + id + ".mp4", new Store.Media("video/mp4", mp4));
            p.videoUrl = srv.url() + "media/video_" + id + ".mp4";
        }
        return id;
    }

    /** That user's reply to a post, in the post's conversation; returns the id. */
    public long reply(long userId, long toPostId, String text) {
        synchronized (srv.store) {
            long id = post(userId, text);
            Store.Post to = srv.store.post(toPostId), p = srv.store.posts.get(id);
            p.inReplyTo = to.id;
            p.conversationId = to.conversationId != null ? to.conversationId : to.id;
            srv.store.activity(to.userId, "reply", userId, id, to.id);
            return id;
        }
    }

    /** That user's repost of a post, with its text; the author's activity feed gets it. Returns the id. */
    public long repost(long userId, long postId, String text) {
        synchronized (srv.store) {
            long id = post(userId, text);
            Store.Post p = srv.store.posts.get(id);
            p.postType = "repost";
            p.sharedPostId = srv.store.post(postId).id;
            srv.store.activity(srv.store.post(postId).userId, "repost", userId, id, postId);
            return id;
        }
    }

    /** A survey post of that user with these choices; returns the post id. */
    public long survey(long userId, String text, String... choices) {
        synchronized (srv.store) {
            long id = post(userId, text);
            Store.Post p = srv.store.posts.get(id);
            p.postType = "survey";
            p.surveyId = srv.store.nextId();
            for (String c : choices) p.choices.put(srv.store.nextId(), c);
            return id;
        }
    }

    /** That post mentions these users. */
    public void mention(long postId, long... userIds) {
        synchronized (srv.store) {
            for (long id : userIds) srv.store.post(postId).mentions.add(id);
        }
    }

    public void follow(long follower, long followee) {
        synchronized (srv.store) {
            Store.Follow f = new Store.Follow();
            f.id = srv.store.nextId();
            f.follower = follower;
            f.followee = followee;
            f.createdAt = Store.now();
            srv.store.follows.add(f);
        }
    }

    /** Gives that user n new followers. */
    public void followers(long userId, int n) {
        for (int i = 0; i < n; i++) follow(user("Fan " + i), userId);
    }

    /** The texts of that user's posts, oldest first. */
    public List<String> texts(long userId) {
        synchronized (srv.store) {
            List<String> out = new ArrayList<>();
            for (Store.Post p : srv.store.posts.values()) if (p.userId == userId) out.add(p.text);
            return out;
        }
    }

    /** The ids of that user's posts, oldest first. */
    public List<Long> postIds(long userId) {
        synchronized (srv.store) {
            List<Long> out = new ArrayList<>();
            for (Store.Post p : srv.store.posts.values()) if (p.userId == userId) out.add(p.id);
            return out;
        }
    }

    public boolean exists(long postId) {
        synchronized (srv.store) {
            return srv.store.posts.containsKey(postId);
        }
    }

    public boolean liked(long postId, long userId) {
        synchronized (srv.store) {
            return srv.store.likes.getOrDefault(postId, java.util.Set.of()).contains(userId);
        }
    }

    /** Post fields as the server keeps them: "in_reply_to", "shared_post", "shared_group", "post_type", "video_url", "attachment", "mentions", "group". */
    public Object field(long postId, String name) {
        synchronized (srv.store) {
            Store.Post p = srv.store.post(postId);
            switch (name) {
                case "in_reply_to": return p.inReplyTo;
                case "shared_post": return p.sharedPostId;
                case "shared_group": return p.sharedGroupId;
                case "post_type": return p.postType;
                case "video_url": return p.videoUrl;
                case "attachment": return p.attachments[0];
                case "choices": return new ArrayList<>(p.choices.values());
                case "votes": return new ArrayList<>(p.votes.values());
                case "mentions": return new ArrayList<>(p.mentions);
                case "group": return p.groupId;
                case "color": return p.color;
                default: throw new IllegalArgumentException(name);
            }
        }
    }

    /** The label of the choice that user voted for on that post, or null. */
    public String vote(long postId, long userId) {
        synchronized (srv.store) {
            Store.Post p = srv.store.post(postId);
            Long choice = p.votes.get(userId);
            return choice == null ? null : p.choices.get(choice);
        }
    }

    /** That user likes the post, from another device: the like and the author's activity feed entry. */
    public void like(long postId, long userId) {
        synchronized (srv.store) {
            srv.store.likes.computeIfAbsent(postId, k -> new java.util.LinkedHashSet<>()).add(userId);
            srv.store.activity(srv.store.post(postId).userId, "like", userId, null, postId);
        }
    }

    /** A voice call post of that user, the call open with the user in it; returns the post id. */
    public long callPost(long userId, String text) {
        synchronized (srv.store) {
            long id = post(userId, text);
            Store.Conference conf = new Store.Conference();
            conf.id = srv.store.nextId();
            conf.postId = id;
            conf.ownerId = userId;
            conf.callType = "voice";
            conf.participants.add(userId);
            srv.store.conferences.put(conf.id, conf);
            Store.Post p = srv.store.posts.get(id);
            p.postType = "call";
            p.conferenceId = conf.id;
            return id;
        }
    }

    /** The post that user pinned on the profile, or null. */
    public Long pinned(long userId) {
        synchronized (srv.store) {
            return srv.store.userPins.get(userId);
        }
    }

    public boolean blocks(long blocker, long blocked) {
        synchronized (srv.store) {
            return srv.store.blocked(blocker, blocked);
        }
    }

    /** The operator's news of the day to that user: these popular posts (a today_news activity). */
    public void todayNews(long userId, Long... postIds) {
        synchronized (srv.store) {
            srv.store.activity(userId, "today_news", null, null, null).fromPosts = List.of(postIds);
        }
    }

    /** A video that exists on YouTube, as its Data API answers for it. */
    public void youtubeVideo(String id, String title) {
        synchronized (srv.store) {
            srv.store.youtubeTitles.put(id, title);
        }
    }

    /** One stream of a YouTube video put here (by itag: 18 is the 360p MP4, 22 the 720p one), its MP4 served as a file. */
    public void youtubeStream(String id, int itag, byte[] mp4) {
        synchronized (srv.store) {
            String key = "youtube_" + id + "_" + itag + ".mp4";
            srv.store.media.put(key, new Store.Media("video/mp4", mp4));
            srv.store.youtubeStreams.computeIfAbsent(id, k -> new LinkedHashMap<>()).put(itag, key);
        }
    }

    /** A YouTube post of that user, its text ending in the video's title and link as the composer writes them; returns the id. */
    public long youtubePost(long userId, String text, String videoId, String title) {
        long id = post(userId, text + "\n|| + " + title + "\nhttps://youtu.be/" + videoId);
        synchronized (srv.store) {
            srv.store.posts.get(id).postType = "youtube";
        }
        return id;
    }
}
