/*
 * Loads images from URLs into ImageViews, checking caches in order before going to the network.
 * The first level is a per-loader LRU map of up to 30 bitmaps, the second a static soft-reference
 * map shared by all loaders that receives entries evicted from the LRU, and the third the
 * disk-based ImageCache. download() checks the two memory levels at once. On a miss, startDownload
 * starts a BitmapDownloaderTask and puts a DownloadDrawable in the view that points back at the
 * task through a weak reference. That drawable ties a view to its current task. A request for
 * another URL discards the old task, a repeat request for the same URL is skipped, and a finished
 * task sets its bitmap only if it is still the view's task.
 */
package com.quavatia.babara.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapLoader {
    /**
     * Connect and read timeout for downloads, 10 seconds each.
     */
    private final int timeoutMs = 10000;
    private Context context = null;
    /**
     * Bitmaps behind soft references can be reclaimed by the garbage collector under memory
     * pressure. getCachedBitmap then finds a cleared reference and drops the entry.
     */
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache =
            new ConcurrentHashMap<String, SoftReference<Bitmap>>(15);
    /**
     * Access order (the third argument true) keeps the least recently used entry first. When a put
     * brings the size to 31, that eldest entry moves to softCache and leaves this map, which stays
     * at 30.
     */
    private final HashMap<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(15, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            if (size() > 30) {
                softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Draws nothing. It is a placeholder set in the view while a download runs, and marks which
     * task owns the view.
     */
    class DownloadDrawable extends Drawable {
        /**
         * A weak reference, so the drawable in the view does not keep a finished task alive.
         */
        private final WeakReference<BitmapDownloaderTask> taskReference;

        public DownloadDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
            taskReference = new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        public BitmapDownloaderTask getBitmapDownloaderTask() {
            return taskReference.get();
        }
    }

    class BitmapDownloaderTask extends AsyncTask<String, Integer, Bitmap> {
        private String url;
        /**
         * Set by discardView. The task then leaves the view alone, even when it fails.
         */
        private boolean discarded = false;
        private final WeakReference<ImageView> imageViewReference;

        public BitmapDownloaderTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        /**
         * Tries the disk cache first. On a miss it downloads, and downloadBitmap also saves the
         * result to disk.
         */
        protected Bitmap downloadInBackground(String... params) {
            url = params[0];
            if (url == null) return null;

            Bitmap bitmap = ImageCache.getInstance(context).loadImage(url);
            if (bitmap == null){
                bitmap = downloadBitmap(url);
            }

            return bitmap;
        }
        /**
         * Runs on the main thread once the background work finishes.
         */
        protected void showBitmap(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }

            if (bitmap != null) {
                // The bitmap goes into the memory cache even when no view wants it any more, so
                // later requests for the URL hit.
                cacheBitmap(url, bitmap);

                if (!discarded && imageViewReference != null) {
                    ImageView imageView = imageViewReference.get();
                    BitmapDownloaderTask bitmapDownloaderTask = getDownloaderTask(imageView);
                    // Sets the image only if the view still holds this task's drawable. If the
                    // view was collected, getDownloaderTask returns null and the comparison fails,
                    // so a null view is never used.
                    if (this == bitmapDownloaderTask) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
            else {
                // A failed load clears the view's image, which also removes the placeholder
                // drawable.
                if (!discarded && imageViewReference != null) {
                    ImageView imageView = imageViewReference.get();
                    if (imageView != null) {
                        imageView.setImageBitmap(null);
                    }
                }
            }
        }

        /**
         * Marks the task so it will not touch the view, then cancels it.
         */
        public void discardView() {
            discarded = true;
            this.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadInBackground(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }
    }

    // constructors
    public BitmapLoader(Context context) {
        this.context = context;
    }

    // methods
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.connect();

            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return null;
            }

            in = conn.getInputStream();
            if (in == null) {
                return null;
            }

            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Saved to disk before returning, so a later request for this URL can be served by the
            // disk cache.
            ImageCache.getInstance(context).saveImage(url, bitmap);
            return bitmap;

        } catch (Exception ex) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) { }
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ex) { }
            }
        }
    }
    private void cacheBitmap(String url, Bitmap bitmap) {
        if (bitmap != null) {
            // Every use of the LinkedHashMap is synchronized on it, because it is not thread-safe.
            synchronized (memoryCache) {
                memoryCache.put(url, bitmap);
            }
        }
    }
    /**
     * download already rejects null and empty URLs, so the null branch only matters for other
     * callers.
     */
    private void startDownload(String url, ImageView view) {
        if (url == null) {
            view.setImageDrawable(null);
            return;
        }

        // Returns false when the view already has a task for this same URL, so no second download
        // starts.
        if (cancelStaleDownload(url, view)) {
            BitmapDownloaderTask task = new BitmapDownloaderTask(view);
            DownloadDrawable downloadedDrawable =  new DownloadDrawable(task);
            view.setImageDrawable(downloadedDrawable);
            view.setMinimumHeight(downloadedDrawable.getMinimumHeight());
            // Set before the task runs, so a repeat request for this URL finds it while queued.
            task.url = url;
            try {
                // If execute throws, the placeholder stays in the view and no image arrives.
                task.execute(url);
            } catch (Exception e) {
            }
        }
    }
    /**
     * A hit in the memory map is removed and put back, so it becomes the most recently used entry.
     * A soft-cache hit is returned without being moved back into the memory map.
     */
    private Bitmap getCachedBitmap(String url) {
        Bitmap bitmap = null;
        if (url == null) {
            return null;
        }
        synchronized (memoryCache) {
            bitmap = memoryCache.get(url);
            if (bitmap != null) {
                memoryCache.remove(url);
                memoryCache.put(url, bitmap);
                return bitmap;
            }
        }
        SoftReference<Bitmap> ref = softCache.get(url);
        if (ref != null) {
            bitmap = ref.get();
            if (bitmap != null) {
                return bitmap;
            } else {
                softCache.remove(url);
            }
        }
        return null;
    }
    /**
     * Returns null when the view is null, when its drawable is not a DownloadDrawable (a real
     * image is already set), or when the task was collected.
     */
    private static BitmapDownloaderTask getDownloaderTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable =  imageView.getDrawable();
            if (drawable instanceof  DownloadDrawable) {
                return  ((DownloadDrawable)drawable).getBitmapDownloaderTask();
            }
        }
        return null;
    }
    /**
     * Returns true when a new download should start. That is the case when the view has no task,
     * or when its task was for another URL, which is then discarded.
     */
    private static boolean cancelStaleDownload(String url, ImageView view) {
        BitmapDownloaderTask task = getDownloaderTask(view);
        if (task != null) {
            String bitmapUrl = task.url;
            if (bitmapUrl == null || !bitmapUrl.equals(url)) {
                task.discardView();
            }
            else {
                return false;
            }
        }

        return true;
    }
    /**
     * Also empties the static soft cache that all loaders share. Files on disk are kept.
     */
    public void clearCache() {
        synchronized (memoryCache) {
            memoryCache.clear();
        }
        softCache.clear();
    }
    /**
     * Touches the view, so it must be called on the main thread.
     */
    public void download(String url, ImageView view) {
        if (url == null || url.length() == 0) return;
        if (context == null) return;

        // load from cache
        Bitmap bitmap = getCachedBitmap(url);
        if (bitmap == null) {
            startDownload(url, view);
        }
        else {
            // stop downloading
            cancelStaleDownload(url, view);

            // set drawable in imageview
            view.setImageBitmap(bitmap);
        }
    }
}
