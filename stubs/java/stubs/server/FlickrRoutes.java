// Stand-in for Flickr's photo search (flickr.photos.search of its REST API, services/rest under flickr/), which the
// group cover search calls, and for its photo host (flickr/photos/SERVER/ID_SECRET.jpg): the photos put into the
// store (GroupAdmin.flickrPhoto) are found when every word of the search text is in their title or among their tags,
// and answered in Flickr's JSON ({photos: {page, pages, perpage, total, photo: [{id, owner, secret, server, farm,
// title, ...}]}, stat}); their image files are served from the media store.
package stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.server.Views.obj;

final class FlickrRoutes {
    /** A photo on Flickr: its image is the media of key(). */
    static final class Photo {
        long id, server;
        String owner, secret, title;
        List<String> tags = new ArrayList<>();

        String key() {
            return "flickr_" + id + "_" + secret + ".jpg";
        }
    }

    private final StubServer srv;
    private final Store s;

    FlickrRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
    }

    void register() {
        srv.route("GET", "flickr/services/rest", StubServer.OPEN, c -> {
            c.req("api_key");
            if (!"flickr.photos.search".equals(c.req("method"))) return obj("stat", "fail", "code", 112, "message", "Method not found");
            String[] words = c.opt("text") == null ? new String[0] : c.opt("text").toLowerCase(Locale.ROOT).trim().split("\\s+");
            List<Photo> found = new ArrayList<>();
            for (Photo p : s.flickrPhotos) {
                if (words.length > 0 && !words[0].isEmpty() && Arrays.stream(words).allMatch(w ->
                        p.title.toLowerCase(Locale.ROOT).contains(w) || p.tags.contains(w))) found.add(p);
            }
            int perPage = c.optInt("per_page") == null ? 100 : c.optInt("per_page");
            int page = c.optInt("page") == null ? 1 : c.optInt("page");
            List<Map<String, Object>> photos = new ArrayList<>();
            for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(found.size(), page * perPage); i++) {
                Photo p = found.get(i);
                photos.add(obj("id", String.valueOf(p.id), "owner", p.owner, "secret", p.secret, "server", String.valueOf(p.server),
                        "farm", 66, "title", p.title, "ispublic", 1, "isfriend", 0, "isfamily", 0));
            }
            return obj("photos", obj("page", page, "pages", (found.size() + perPage - 1) / perPage, "perpage", perPage,
                    "total", found.size(), "photo", photos), "stat", "ok");
        });
    }
}
