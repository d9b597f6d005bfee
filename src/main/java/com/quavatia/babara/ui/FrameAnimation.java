/*
 * Records every frame path passed to addFrame in its own list, besides handing it to the
 * superclass, so clear() can later remove those paths' textures through the object returned by
 * k.sharedTextureCache().
 */
package com.quavatia.babara.ui;

import java.util.ArrayList;
import java.util.Iterator;

import org.a.g.k;

public class FrameAnimation extends org.a.g.a {
    ArrayList<String> frames = null;

    protected FrameAnimation(String name) {
        super(name);
        frames = new ArrayList<String>();
    }

    public static FrameAnimation createInstance(String name) {
        return new FrameAnimation(name);
    }

    @Override
    public void addFrame(String spritePathOfAFrame) {
        super.addFrame(spritePathOfAFrame);
        frames.add(spritePathOfAFrame);
    }

    /**
     * Calls removeTexture once per recorded non-null path, so a duplicate path is removed twice;
     * the list is left as is, so hasFrames returns the same value afterwards.
     */
    public void clear() {
        if (frames.size() > 0) {
            k textureCache = k.sharedTextureCache();
            for (Iterator<String> iter = frames.iterator(); iter.hasNext(); ) {
                String path = iter.next();
                if (path != null) {
                    textureCache.removeTexture(path);
                }
            }
        }
    }

    public boolean hasFrames() {
        return frames.size() > 0;
    }
}
