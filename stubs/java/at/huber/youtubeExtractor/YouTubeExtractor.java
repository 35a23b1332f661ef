// Stand-in for android-youtubeExtractor (at.huber.youtubeExtractor), not served (JitPack only). Reading a
// video's stream URLs means fetching YouTube's pages, an outside service: every extraction here finds no
// stream, so onExtractionComplete gets a null array and a null VideoMeta.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {
    protected final Context context;
    private VideoMeta videoMeta;

    public YouTubeExtractor(Context context) {
        this.context = context;
    }

    @Override
    protected SparseArray<YtFile> doInBackground(String... links) {
        videoMeta = null;
        return null;
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> files) {
        onExtractionComplete(files, videoMeta);
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);
}
