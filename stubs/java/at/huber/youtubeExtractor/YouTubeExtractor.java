// Stand-in for android-youtubeExtractor (at.huber.youtubeExtractor), not served (JitPack only). The library reads a
// video's stream URLs from YouTube, an outside service; here they come from the stub server's YouTube replacement
// (youtube/streams at the system property himabu.serverUrl), which answers for the videos it holds with their title
// and their streams by itag. A video it doesn't hold, or no answer, gives onExtractionComplete a null array and a
// null VideoMeta, as the library does when it finds no stream.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {
    protected final Context context;
    private VideoMeta videoMeta;

    public YouTubeExtractor(Context context) {
        this.context = context;
    }

    /** links[0] is the video's watch link (https://m.youtube.com/watch?v=ID or https://youtu.be/ID). */
    @Override
    protected SparseArray<YtFile> doInBackground(String... links) {
        videoMeta = null;
        Uri link = Uri.parse(links[0]);
        String videoId = link.getQueryParameter("v") != null ? link.getQueryParameter("v") : link.getLastPathSegment();
        if (videoId == null) return null;
        try {
            JSONObject video = new JSONObject(get("youtube/streams?v=" + URLEncoder.encode(videoId, "UTF-8")));
            JSONArray streams = video.getJSONArray("streams");
            if (streams.length() == 0) return null;
            SparseArray<YtFile> files = new SparseArray<>();
            for (int i = 0; i < streams.length(); i++) {
                JSONObject stream = streams.getJSONObject(i);
                files.put(stream.getInt("itag"), new YtFile(stream.getInt("itag"), stream.getString("url")));
            }
            videoMeta = new VideoMeta(videoId, video.optString("title"));
            return files;
        } catch (IOException | JSONException noVideo) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> files) {
        onExtractionComplete(files, videoMeta);
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    private static String get(String path) throws IOException {
        String base = System.getProperty("himabu.serverUrl", "http://127.0.0.1:8080/");
        HttpURLConnection c = (HttpURLConnection) new URL(base + (base.endsWith("/") ? "" : "/") + path).openConnection();
        try {
            if (c.getResponseCode() != 200) throw new IOException(path + ": " + c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            c.disconnect();
        }
    }
}
