// Stand-in for the game engine (not the real engine): the texture cache. It only reads each PNG's
// pixel size from the app's assets (BitmapFactory, inJustDecodeBounds); nothing is uploaded.
package org.a.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;

public class k {
    /** A loaded image: its asset path and pixel size. */
    public static final class Texture {
        public final String path;
        public final int width, height;

        Texture(String path, int width, int height) {
            this.path = path;
            this.width = width;
            this.height = height;
        }
    }

    private static k shared;
    private static float basisDensity = 1, deviceDensity = 1;
    private static final HashSet<String> excluded = new HashSet<>();
    private final HashMap<String, Texture> cache = new HashMap<>();

    public static synchronized k sharedTextureCache() {
        if (shared == null) shared = new k();
        return shared;
    }

    public synchronized Texture addImage(String path) {
        String key = normalize(path);
        Texture t = cache.get(key);
        if (t == null) {
            t = load(key);
            if (t.width > 0) cache.put(key, t);
        }
        return t;
    }

    public synchronized void removeTexture(String path) { cache.remove(normalize(path)); }

    public static synchronized void addScalingExcludeImage(String path) { excluded.add(normalize(path)); }

    public static synchronized void setDensity(float basis, float device) {
        basisDensity = basis;
        deviceDensity = device;
    }

    public static void setPowSizeThresholdRange(int range) {
        // texture sizes are not rounded to powers of two in the stand-in
    }

    /** The frame for an image; its size is the pixel size scaled by device/basis density unless excluded. */
    h frame(String path) {
        Texture t = addImage(path);
        float scale;
        synchronized (k.class) {
            scale = excluded.contains(t.path) || basisDensity <= 0 || deviceDensity <= 0 ? 1f : deviceDensity / basisDensity;
        }
        return new h(t, t.width * scale, t.height * scale);
    }

    private static String normalize(String path) {
        String p = path == null ? "" : path.replace("//", "/");
        while (p.startsWith("/")) p = p.substring(1);
        return p;
    }

    private static Texture load(String path) {
        Context context = context();
        if (context != null) {
            try (InputStream in = context.getAssets().open(path)) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, o);
                return new Texture(path, Math.max(0, o.outWidth), Math.max(0, o.outHeight));
            } catch (Exception e) {
                Log.w("engine-stand-in", "cannot read image " + path + ": " + e);
            }
        }
        return new Texture(path, 0, 0);
    }

    private static Context context() {
        Activity activity = c.a_4;
        if (activity != null) return activity;
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
