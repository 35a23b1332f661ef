// Stand-in for the ID-card check: the verification service (verification-api.example: its users and ID
// verifications, judged by an operator through StubServer.judgeIdCheck or by the settings' idCheckVerdict) and the main API's side of it (request,
// state, pulling the result for an auuid, the "checking" activity).
package stubs.server;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.Set;

import static stubs.server.StubServer.OPEN;
import static stubs.server.Views.obj;

final class IdCheckRoutes {
    static final Set<String> CARD_TYPES = Set.of("driver_license", "insurance_card", "student_card", "residence_card",
            "insurance_doc", "my_number", "passport", "mutual_aid_card", "basic_residence_card", "pension_book",
            "disability_card", "other", "student_card_no_birthday");
    private final StubServer srv;
    private final Store s;

    IdCheckRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
    }

    void register() {
        srv.route("POST", "apis/v1/users", OPEN, c -> {
            String auuid = c.nonBlank("auuid");
            Store.IdUser u = s.idUsers.get(auuid);
            if (u == null) {
                u = new Store.IdUser();
                u.id = s.nextId();
                u.auuid = auuid;
                u.device = c.opt("device");
                s.idUsers.put(auuid, u);
            }
            return idUser(u);
        });
        srv.route("GET", "apis/v1/users/{}", OPEN, c -> idUser(idUser(c.pathParam(1))));
        srv.route("POST", "apis/v1/apps/{}/users/{}/id_verifications", OPEN, c -> {
            Store.IdUser u = idUser(c.pathParam(2));
            Store.Verification v = new Store.Verification();
            v.id = s.nextId();
            v.appName = c.pathParam(1);
            v.auuid = u.auuid;
            v.cardType = c.req("id_verification[card_type]");
            v.birthDate = c.req("id_verification[birth_date]");
            v.uuid = c.req("id_verification[uuid]");
            v.cardImage = s.putMedia(c.base(), c.files.get("id_verification[card_image]"));
            v.createdAt = Store.now();
            v.errorMessage = problem(v);
            v.dataValid = v.errorMessage == null;
            v.status = v.dataValid ? "checking" : "failed";
            s.verifications.put(v.id, v);
            // The service tells the main API that the user's pending request is now being checked.
            for (Store.User owner : s.users.values()) {
                if (v.dataValid && v.uuid.equals(owner.uuid) && owner.idRequest != null
                        && "pending".equals(owner.idRequest.get("status"))) {
                    owner.idRequest.put("status", "checking");
                    owner.idRequest.put("updated_at", Store.now());
                }
            }
            String verdict = srv.settings().idCheckVerdict;
            if (v.dataValid && !verdict.isEmpty()) srv.judgeIdCheck(v.id, verdict.equals("success"));
            return verification(v);
        });
        srv.route("GET", "apis/v1/apps/{}/users/{}/id_verifications/{n}", OPEN, c -> {
            Store.Verification v = s.verifications.get(c.pathId(3));
            if (v == null || !v.auuid.equals(c.pathParam(2))) throw new ApiError(404, -1, "no such verification");
            return verification(v);
        });
        srv.route("POST", "v1/users/request_id_check", 0, c -> {
            Store.User me = c.me();
            boolean checking = me.idRequest != null && me.idRequest.get("status").equals("checking");
            String status = me.idVerified ? "already_success" : checking ? "already_checking" : "pending";
            long created = me.idRequest == null ? Store.now() : (Long) me.idRequest.get("created_at");
            long id = me.idRequest == null ? s.nextId() : (Long) me.idRequest.get("id");
            me.idRequest = obj("id", id, "status", status, "uuid", me.uuid, "verification_mode", "id_card",
                    "required", c.bool("required", false), "created_at", created, "updated_at", Store.now());
            return obj();
        });
        srv.route("GET", "v1/users/id_check_requests", 0, c -> obj("global_request", c.me().idRequest));
        srv.route("POST", "v1/users/create_id_check_activity", 0, c -> {
            s.activity(c.me().id, "id_check_checking", null, null, null);
            return obj();
        });
        srv.route("GET", "v1/users/refresh_id_check", 0, c -> {
            Store.User me = c.me();
            Store.IdUser u = idUser(c.nonBlank("auuid"));
            u.lastPulledAt = Store.now();
            Store.Verification last = null;
            for (Store.Verification v : s.verifications.values()) if (v.auuid.equals(u.auuid)) last = v;
            if (last == null) return obj();
            settle(s, me, last);
            return obj();
        });
    }

    /** The verification's state reaches the user's request on the main API (by the service's postback or a pull). */
    static void settle(Store s, Store.User me, Store.Verification last) {
        String before = me.idRequest == null ? null : (String) me.idRequest.get("status");
        if (me.idRequest == null) {
            me.idRequest = obj("id", s.nextId(), "uuid", me.uuid, "verification_mode", "id_card", "required", false,
                    "created_at", Store.now());
        }
        me.idRequest.put("status", last.status);
        me.idRequest.put("updated_at", Store.now());
        if (last.status.equals(before)) return;
        if (last.status.equals("success")) {
            me.idVerified = true;
            me.birthDate = last.birthDate.replace("-", "");
            s.activity(me.id, "id_check_success", null, null, null);
        } else if (last.status.equals("failed")) {
            s.activity(me.id, "id_check_failed", null, null, null);
        }
    }

    /** What makes a submission invalid before anyone looks at it, or null. */
    private static String problem(Store.Verification v) {
        if (!CARD_TYPES.contains(v.cardType)) return "unknown card type";
        if (v.cardImage == null) return "no card image";
        try {
            if (!LocalDate.parse(v.birthDate).isBefore(LocalDate.now())) return "birth date in the future";
        } catch (DateTimeParseException e) {
            return "birth date not yyyy-MM-dd";
        }
        return null;
    }

    private Store.IdUser idUser(String auuid) {
        Store.IdUser u = s.idUsers.get(auuid);
        if (u == null) throw new ApiError(404, -1, "no such user");
        return u;
    }

    private static Map<String, Object> idUser(Store.IdUser u) {
        return obj("data", obj("id", String.valueOf(u.id), "type", "users", "attributes", obj("auuid", u.auuid,
                "birth_date", u.birthDate, "device", u.device, "last_verified_at", u.lastVerifiedAt,
                "last_pulled_at", u.lastPulledAt)), "status", "ok");
    }

    private static Map<String, Object> verification(Store.Verification v) {
        return obj("data", obj("id", String.valueOf(v.id), "type", "id_verifications", "attributes", obj(
                "card_type", v.cardType, "external_id", v.auuid, "status", v.status, "birth_date", v.birthDate,
                "app_id", v.appName, "uuid", v.uuid, "error_message", v.errorMessage, "data_valid", v.dataValid,
                "card_image", v.cardImage, "postback_at", v.postbackAt)));
    }
}
