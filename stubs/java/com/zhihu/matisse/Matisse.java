// Stand-in for Matisse (com.zhihu.android:matisse, not served). The picker screen is the system's
// document picker (ACTION_GET_CONTENT over the chosen types); the chosen URIs come back from
// obtainResult, one or many, as Matisse returns them.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.requireActivity(), fragment);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static final class SelectionCreator {
        private final Matisse matisse;
        private final Set<MimeType> mimeTypes;
        private int maxSelectable = 1;

        SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
            this.matisse = matisse;
            this.mimeTypes = mimeTypes;
        }

        /**
         * This and each setter down to imageEngine ignores its argument and only returns the
         * builder; Matisse applies each to its picker screen.
         */
        public SelectionCreator showSingleMediaType(boolean single) { return this; }

        public SelectionCreator theme(int themeId) { return this; }

        public SelectionCreator countable(boolean countable) { return this; }

        /**
         * Values under one are kept without a check, where Matisse throws
         * IllegalArgumentException; the count itself is never enforced, only whether more than one
         * may be picked.
         */
        public SelectionCreator maxSelectable(int max) {
            maxSelectable = max;
            return this;
        }

        public SelectionCreator maxSelectablePerMediaType(int maxImages, int maxVideos) {
            maxSelectable = Math.max(maxImages, maxVideos);
            return this;
        }

        public SelectionCreator thumbnailScale(float scale) { return this; }

        public SelectionCreator capture(boolean enable) { return this; }

        public SelectionCreator captureStrategy(CaptureStrategy strategy) { return this; }

        public SelectionCreator imageEngine(ImageEngine engine) { return this; }

        public void forResult(int requestCode) {
            String[] types = new String[mimeTypes.size()];
            int i = 0;
            for (MimeType type : mimeTypes) types[i++] = type.toString();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types.length == 1 ? types[0] : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            matisse.start(intent, requestCode);
        }
    }
}
