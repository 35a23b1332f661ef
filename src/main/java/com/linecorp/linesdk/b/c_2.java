package com.linecorp.linesdk.b;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Utility class for Uri.
 */

public final class c_2 {

    /**
     * Append query parameter to {@link Uri.Builder} with specified query parameters.
     *
     * @param builder  Uri.Builder.
     * @param entities Query parameters.
     * @return Uri.Builder that appended query string.
     */
    public static Uri.Builder a(
            Uri.Builder builder, Map<String, String> entities) {
        // Entries are appended in the map's iteration order, so a map from a(String...) keeps the
        // argument order. Existing query parameters on the builder stay, and a key already present
        // is added again, not replaced.
        for (Map.Entry<String, String> entity : entities.entrySet()) {
            builder.appendQueryParameter(entity.getKey(), entity.getValue());
        }
        return builder;
    }

    /**
     * Append path with specified string array to {@link Uri.Builder}.
     *
     * @param uri    {@link Uri}
     * @param append Path to append.
     * @return Uri.Builder that appended path.
     */
    public static Uri.Builder b(Uri uri, String... append) {
        Uri.Builder uriBuilder = uri.buildUpon();
        for (String appendString : append) {
            // Each segment is taken as already encoded, so callers must escape reserved characters
            // such as a slash or space themselves.
            uriBuilder.appendEncodedPath(appendString);
        }
        return uriBuilder;
    }

    /**
     * Append path to {@link Uri}.
     *
     * @param uri    {@link Uri}
     * @param append Paths to append.
     * @return Uri added path to specified Uri.
     */
    public static Uri a(Uri uri, String... append) {
        return b(uri, append).build();
    }

    /**
     * Append query parameter to url.
     *
     * @param url   url as string.
     * @param query query as {@link Map}.
     * @return appended query uri.
     */
    public static Uri a(String url, Map<String, String> query) {
        return a(Uri.parse(url), query);
    }

    /**
     * Append query parameter to url.
     *
     * @param uri   url as {@link Uri}.
     * @param query query as {@link Map}.
     * @return appended query uri.
     */
    public static Uri a(Uri uri, Map<String, String> query) {
        // Calling b with no segments only copies the Uri into a builder, so the passed Uri itself
        // is never changed.
        Uri.Builder builder = b(uri);
        a(builder, query);
        return builder.build();
    }

    /**
     * Create Map by specified string arguments. If the length of the string argument is an odd number,
     * an exception is thrown.
     *
     * @param args String args that is even.
     * @return {@link Map} of specified string pair.
     */
    public static Map<String, String> a(String... args) {
        // For example, ("a", "1", "b") has length 3 and is rejected. An empty array passes and
        // yields an empty map.
        if (args.length % 2 != 0) {
            throw new IllegalArgumentException("Odd number of key and Value");
        }
        Map<String, String> query = new LinkedHashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            // A repeated key overwrites the earlier value but keeps the position where it was
            // first put.
            query.put(args[i], args[i + 1]);
        }
        return query;
    }
}
