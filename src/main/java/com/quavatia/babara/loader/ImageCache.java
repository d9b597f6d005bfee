/*
 * Disk cache of bitmaps in the app's cache directory, keyed by URL and shared across the process.
 * getInstance creates the single instance lazily with double-checked locking from the first
 * context passed; later contexts are ignored. URLs become file names by replacing '/', ':' and '?'
 * with '_'. loadImage decodes a file when one exists, and saveImage writes a PNG through a
 * temporary file. Both are synchronized on the instance, so a load and a save never run together.
 */
package com.quavatia.babara.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCache {
    protected static ImageCache instance = null;
    protected String cacheDirectory = null;

    protected ImageCache(Context context) {
        initialize(context);
    }

    private String toCacheFileName(String url) {
        String name = url;
        name = name.replace('/', '_');
        name = name.replace(':', '_');
        name = name.replace('?', '_');

        return name;
    }
    /**
     * Returns null for a null context. It adds a trailing separator so file names can be appended
     * directly.
     */
    private String buildCacheDirectory(Context context) {
        String dir = null;

        if (context != null) {
            dir = context.getCacheDir().getPath();
            if (!dir.endsWith(File.separator)) {
                dir += File.separator;
            }
        }

        return dir;
    }

    public static ImageCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache(context);
                }
            }
        }

        return instance;
    }
    protected void initialize(Context context) {
        // Runs once when the instance is built, and the directory then stays fixed for the life of
        // the instance.
        if (cacheDirectory == null) {
            cacheDirectory = "" + buildCacheDirectory(context);
        }
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }
    /**
     * Returns null for an empty URL, a missing file, a decode failure or an out-of-memory error.
     */
    public synchronized Bitmap loadImage(String url) {
        Bitmap bitmap = null;
        if (url != null && url.length() > 0 && cacheDirectory != null ) {
            String filePath = new StringBuilder(cacheDirectory)
                    .append(toCacheFileName(url))
                    .toString();
            if (new File(filePath).exists()) {
                try {
                    bitmap = BitmapFactory.decodeFile(filePath);
                } catch (Exception ex) {
                } catch (OutOfMemoryError e) {
                }
            }
        }

        return bitmap;
    }
    public synchronized void saveImage(String url, Bitmap bitmap) {
        if (url != null && url.length() > 0 && bitmap != null && cacheDirectory != null) {
            String filePath = new StringBuilder(cacheDirectory)
                    .append(toCacheFileName(url))
                    .toString();
            // The image is written to a .tmp file and then renamed, so a reader never decodes a
            // half-written file. The rename runs only if writing succeeded.
            File file = new File(filePath + ".tmp");
            FileOutputStream stream = null;
            boolean written = false;
            try {
                stream = new FileOutputStream(file.getAbsolutePath());
                if (stream != null) {
                    // compress returns false when encoding fails, which blocks the rename. PNG is
                    // lossless, so the quality value has no effect.
                    written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                }
            } catch (Exception ex) {
                written = false;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e2) { }
                }
            }
            try {
                if (written) {
                    // The return value of renameTo is not checked. If the rename fails, the .tmp
                    // file stays and loadImage still finds no file.
                    file.renameTo(new File(filePath));
                }
            } catch (Exception ex) {
            }
        }
    }
}
