/*
 * Keeps one shared map from string keys to string values behind a lazily created singleton:
 * callers get it through getInstance and use get, set and remove, while purgeInstance empties the
 * map and drops the instance so the next getInstance builds a new one.
 */
package com.quavatia.babara.core;

import java.util.HashMap;

public class StringCache
{
    protected static StringCache instance = null;

    private HashMap<String, String> entries = null;

    protected StringCache() {
        entries = new HashMap<String, String>();
    }

    public static StringCache getInstance() {
        // The second null check inside the lock keeps two threads that both saw null from creating
        // two caches.
        if (instance == null) {
            synchronized (StringCache.class) {
                if (instance == null) {
                    instance = new StringCache();
                }
            }
        }
        return instance;
    }

    public static void purgeInstance() {
        if (instance != null) {
            synchronized (StringCache.class) {
                if (instance != null) {
                    if (instance.entries != null) {
                        instance.entries.clear();
                    }
                    instance = null;
                }
            }
        }
    }

    public void clear() {
        entries.clear();
    }

    public String get(String key) {
        return entries.get(key);
    }

    public void remove(String key) {
        entries.remove(key);
    }

    public void set(String key, String value) {
        entries.put(key, value);
    }

} // end of StringCache class
