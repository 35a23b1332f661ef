// Stand-in for the request side of the app's servers: one HTTP request with its query, its body (multipart parts,
// JSON or url-encoded form), the path parameters of the matched route and the signed-in user, if any.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

final class Call {
    final HttpExchange ex;
    final String method;
    final String path;
    final Map<String, List<String>> query;
    final Map<String, List<String>> form = new LinkedHashMap<>();
    final Map<String, Multipart.FilePart> files = new LinkedHashMap<>();
    JsonObject json;
    Matcher pathParams;
    Store.User me;
    String token;

    Call(HttpExchange ex) throws IOException {
        this.ex = ex;
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = ex.getRequestURI().getRawPath();
        this.query = decodeForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && type != null) {
            String t = type.toLowerCase();
            if (t.startsWith("multipart/")) {
                Multipart m = Multipart.parse(body, Multipart.boundary(type));
                form.putAll(m.text);
                files.putAll(m.files);
            } else if (t.startsWith("application/json")) {
                JsonElement e;
                try {
                    e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (JsonParseException x) {
                    throw ApiError.badParam("JSON body");
                }
                if (!e.isJsonObject()) throw ApiError.badParam("JSON body");
                json = e.getAsJsonObject();
            } else if (t.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(decodeForm(new String(body, StandardCharsets.ISO_8859_1)));
            }
        }
    }

    static Map<String, List<String>> decodeForm(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    /** A path group of the matched route, decoded. */
    String pathParam(int i) {
        return URLDecoder.decode(pathParams.group(i).replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    long pathId(int i) {
        try {
            return Long.parseLong(pathParam(i));
        } catch (NumberFormatException e) {
            throw ApiError.badParam("id");
        }
    }

    /** A value from the form parts, the JSON body or the query, in that order; null when absent. */
    String opt(String name) {
        List<String> f = form.get(name);
        if (f != null && !f.isEmpty()) return f.get(0);
        if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement e = json.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        List<String> q = query.get(name);
        return q != null && !q.isEmpty() ? q.get(0) : null;
    }

    String req(String name) {
        String v = opt(name);
        if (v == null) throw ApiError.badParam(name);
        return v;
    }

    /** A required value that must not be blank. */
    String nonBlank(String name) {
        String v = req(name);
        if (v.trim().isEmpty()) throw ApiError.badParam(name);
        return v;
    }

    Long optLong(String name) {
        String v = opt(name);
        if (v == null || v.isEmpty()) return null;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badParam(name);
        }
    }

    long reqLong(String name) {
        Long v = optLong(name);
        if (v == null) throw ApiError.badParam(name);
        return v;
    }

    Integer optInt(String name) {
        Long v = optLong(name);
        return v == null ? null : v.intValue();
    }

    boolean bool(String name, boolean def) {
        String v = opt(name);
        if (v == null || v.isEmpty()) return def;
        return v.equals("true") || v.equals("1");
    }

    /** The repeated values of "name[]" (parts, query or a JSON array "name"). */
    List<String> list(String name) {
        List<String> out = new ArrayList<>();
        out.addAll(form.getOrDefault(name + "[]", Collections.emptyList()));
        out.addAll(query.getOrDefault(name + "[]", Collections.emptyList()));
        if (json != null && json.has(name) && json.get(name).isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray(name)) out.add(e.getAsString());
        }
        return out;
    }

    List<Long> longList(String name) {
        List<Long> out = new ArrayList<>();
        for (String s : list(name)) {
            try {
                out.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException e) {
                throw ApiError.badParam(name);
            }
        }
        return out;
    }

    Store.User me() {
        if (me == null) throw ApiError.tokenInvalid();
        return me;
    }

    /** Base of the URLs handed back (media), as the client reached the server. */
    String base() {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return "http://" + host + "/";
    }

    /** The signed multipart calls: uuid, api_key, timestamp and signed_info must be present (values are not checked). */
    void requireSigned() {
        nonBlank("uuid");
        nonBlank("api_key");
        reqLong("timestamp");
        nonBlank("signed_info");
    }
}
