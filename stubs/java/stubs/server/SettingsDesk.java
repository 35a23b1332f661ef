// Stand-in for the operator's side of what the settings screens reach, for tests: the pages and photo books it
// publishes on the web and storage hosts, and the privacy settings a user left on the main API.
package stubs.server;

import java.util.Map;

public final class SettingsDesk {
    private final StubServer srv;

    public SettingsDesk(StubServer srv) {
        this.srv = srv;
    }

    /** Publishes (or replaces) the page web/NAME. */
    public void page(String name, String title, String body) {
        synchronized (srv.store) {
            srv.store.pages.put(name, new String[]{title, body});
        }
    }

    /** Adds a photo book with its cover image (PNG bytes, kept with the uploaded media); returns its id. */
    public long photoBook(String title, String description, byte[] png) {
        synchronized (srv.store) {
            long id = srv.store.nextId();
            String key = "photo_book_" + id + ".png";
            srv.store.media.put(key, new Store.Media("image/png", png));
            Map<String, Object> book = Views.obj("id", id, "title", title, "description", description,
                    "icon", srv.url() + "media/" + key);
            srv.store.photoBooks.add(book);
            return id;
        }
    }

    /** Whether the user's account is private (only approved followers see it). */
    public boolean isPrivate(long userId) {
        synchronized (srv.store) {
            return srv.store.user(userId).isPrivate;
        }
    }

    /** A setting of the user's additonal_notification_setting (mutual_chat, phone_setting, ...), as the server holds it. */
    public boolean setting(long userId, String mode) {
        synchronized (srv.store) {
            return srv.store.user(userId).notifications.getOrDefault(mode, ActivityRoutes.byDefault(mode));
        }
    }

    /** Sets one of those settings, as that user would in the privacy settings. */
    public void setting(long userId, String mode, boolean on) {
        synchronized (srv.store) {
            srv.store.user(userId).notifications.put(mode, on);
        }
    }
}
