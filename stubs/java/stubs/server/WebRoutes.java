// Stand-in for the app's web host and storage host: the pages the app opens in its web screens (FAQ and contact,
// how to use, user and parent guides, blog, news, terms, privacy policy, ads policy) as HTML under web/, and the
// storage's photo_books/photo_books.json, both from the store. SettingsDesk is the operator's hand on them.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static stubs.server.Views.obj;

final class WebRoutes {
    private final StubServer srv;
    private final Store s;

    WebRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
        // what the operator has published when the server starts
        page("help", "Help", "Questions and answers, and how to contact us.");
        page("safety", "How to use", "How to use the app safely.");
        page("user_guide", "User guide", "A guide for new users.");
        page("parent_guide", "Parent guide", "A guide for parents.");
        page("blog", "Blog", "News from the team.");
        page("news", "News", "Announcements.");
        page("terms", "Terms of use", "By using the app you agree to these terms.");
        page("privacy", "Privacy policy", "How we handle your data.");
        page("ads_policy", "Ads policy", "How ads are chosen.");
    }

    private void page(String name, String title, String body) {
        s.pages.put(name, new String[]{title, body});
    }

    void register() {
        srv.route("GET", "photo_books/photo_books.json", StubServer.OPEN,
                c -> obj("photo_books", new ArrayList<>(s.photoBooks)));
    }

    /** Answers GET web/NAME with the published page, or 404. */
    static void servePage(HttpExchange ex, Store s, String name) throws IOException {
        String[] page;
        synchronized (s) {
            page = s.pages.get(name);
        }
        String html = page == null ? "<html><body>Not found</body></html>"
                : "<html><head><title>" + page[0] + "</title></head><body><h1>" + page[0] + "</h1><p>" + page[1]
                + "</p></body></html>";
        byte[] b = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(page == null ? 404 : 200, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
