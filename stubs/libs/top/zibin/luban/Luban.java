// Stand-in for Luban: compresses each image on a worker thread into a JPEG (quality 60, long side at most
// 1920 px) in the target folder; images the filter refuses, or no bigger than ignoreBy KB, are handed back as
// they are. Reports to its listener on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    public static Builder with(Context context) { return new Builder(context); }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        Builder(Context context) { this.context = context; }

        public Builder load(String path) { paths.add(path); return this; }
        public Builder ignoreBy(int size) { ignoreKb = size; return this; }
        public Builder setTargetDir(String dir) { targetDir = dir; return this; }
        public Builder filter(CompressionPredicate predicate) { filter = predicate; return this; }
        public Builder setCompressListener(OnCompressListener listener) { this.listener = listener; return this; }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String path : paths) {
                if (listener != null) listener.onStart();
                // Each image gets its own thread, so callbacks can arrive in any order; Luban
                // itself compresses images one after another on AsyncTask's serial executor.
                new Thread(() -> {
                    try {
                        final File out = compress(path);
                        main.post(() -> { if (listener != null) listener.onSuccess(out); });
                    } catch (final Exception e) {
                        main.post(() -> { if (listener != null) listener.onError(e); });
                    }
                }).start();
            }
        }

        private File compress(String path) throws IOException {
            File src = new File(path);
            if (filter != null && !filter.apply(path) || src.length() <= ignoreKb * 1024L) return src;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > 1920) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // Luban also turns JPEGs upright by their EXIF orientation before saving; this stub
            // writes the decoded pixels as they are.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) throw new IOException("Cannot decode " + path);
            File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            File out = new File(dir, System.currentTimeMillis() + "_" + src.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
