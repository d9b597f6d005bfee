// Stand-in for the game engine (not the real engine): sound effects, handed on to SoundPool.
package org.cocos2d.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundEngine {
    private static SoundEngine shared;
    private SoundPool pool;
    /** Raw resource id to SoundPool sound id. */
    private final HashMap<Integer, Integer> sounds = new HashMap<>();

    public static synchronized SoundEngine sharedEngine() {
        if (shared == null) shared = new SoundEngine();
        return shared;
    }

    public static synchronized void purgeSharedEngine() {
        if (shared != null && shared.pool != null) shared.pool.release();
        shared = null;
    }

    private SoundPool pool() {
        if (pool == null) {
            pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()).build();
        }
        return pool;
    }

    public void preloadEffect(Context context, int rawResId) {
        if (!sounds.containsKey(rawResId)) sounds.put(rawResId, pool().load(context, rawResId, 1));
    }

    public void playEffect(Context context, int rawResId) {
        preloadEffect(context, rawResId);
        pool().play(sounds.get(rawResId), 1f, 1f, 1, 0, 1f);
    }

    public void realesAllEffects() {
        if (pool != null) for (int soundId : sounds.values()) pool.unload(soundId);
        sounds.clear();
    }
}
