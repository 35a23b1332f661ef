// Stand-in for the main API's back office for reports and reviews, for the report and review tests: what the app's
// reports left in the in-memory store, read back, and reviews that other users wrote (as if from their devices).
package stubs.server;

import java.util.ArrayList;
import java.util.List;

public final class ReportDesk {
    private final Store s;

    public ReportDesk(StubServer srv) {
        this.s = srv.store;
    }

    /** The reports on this target (type users, posts, groups or chat_rooms), each "reporter category reason email screenshots". */
    public List<String> reportsOn(String type, long targetId) {
        synchronized (s) {
            List<String> out = new ArrayList<>();
            for (Store.Report r : s.reports.values()) {
                if (r.type.equals(type) && r.targetId == targetId) {
                    out.add(r.reporter + " " + r.categoryId + " " + r.reason + " " + r.email + " " + r.screenshots.size());
                }
            }
            return out;
        }
    }

    /** A review that author wrote about target on another device, pending until target approves it; returns its id. */
    public long review(long author, long target, String comment) {
        synchronized (s) {
            Store.Review r = new Store.Review();
            r.id = s.nextId();
            r.author = author;
            r.target = target;
            r.comment = comment;
            r.createdAt = Store.now();
            s.reviews.add(r);
            s.activity(target, "review_pending", author, null, null);
            return r.id;
        }
    }

    /** The reviews about target, each "author comment" with " (approved)" once target approved it. */
    public List<String> reviewsAbout(long target) {
        synchronized (s) {
            List<String> out = new ArrayList<>();
            for (Store.Review r : s.reviews) {
                if (r.target == target) out.add(r.author + " " + r.comment + (r.approved ? " (approved)" : ""));
            }
            return out;
        }
    }

    /** target approves the review, as from their device. */
    public void approve(long reviewId) {
        synchronized (s) {
            for (Store.Review r : s.reviews) if (r.id == reviewId) r.approved = true;
        }
    }
}
