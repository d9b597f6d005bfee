/*
 * Process-wide registry of FrameAnimation objects keyed by their name(). getInstance lazily
 * creates the single instance under a class lock, and purgeInstance releases every stored
 * animation's textures before dropping the instance, so the next getInstance starts empty. remove
 * and removeAll call clear() on the animations they drop, while clearAll only empties the map.
 */
package com.quavatia.babara.ui;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class FrameAnimationCache {
    protected static FrameAnimationCache instance = null;
    protected HashMap<String, FrameAnimation> animations = null;
    
    protected FrameAnimationCache() {
        animations = new HashMap<String, FrameAnimation>();
    }
    
    public static FrameAnimationCache getInstance() {
        if (instance == null) {
            synchronized (FrameAnimationCache.class) {
                if (instance == null) {
                    instance = new FrameAnimationCache();
                }
            }
        }
        return instance;
    }
    
    public static void purgeInstance() {
        synchronized (FrameAnimationCache.class) {
            if (instance != null) {
                instance.removeAll();
                instance = null;
            }
        }
    }
    
    public void add(FrameAnimation animation) {
        if (animation != null) {
            // A null argument is ignored; a second animation with the same name replaces the first
            // in the map without clearing the first one's textures.
            animations.put(animation.name(), animation);
        }
    }
    
    public void clearAll() {
        animations.clear();
    }
    
    public FrameAnimation get(String animationName) {
        // Returns null when nothing is stored under that name.
        return animations.get(animationName);
    }
    
    public void remove(String animationName) {
        FrameAnimation animation = animations.remove(animationName);
        if (animation != null) {
            // clear textures
            animation.clear();
        }
    }
    
    public void removeAll() {
        FrameAnimation animation = null;
        Collection<FrameAnimation> collection = animations.values(); 
        if (collection != null) {
            Iterator<FrameAnimation> iter = collection.iterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    animation = iter.next();
                    if (animation != null) {
                        animation.clear();
                    }
                }
            }
        }
        // Emptied only after every stored animation has released its textures.
        animations.clear();
    }
}
