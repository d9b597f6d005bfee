/*
 * A singleton FileStorage bound to one fixed file name, so callers save, load, probe or delete the
 * single saved scene without passing a name. purgeInstance drops the instance, and the next
 * getInstance creates a new one whose cache path is resolved again.
 */
package com.quavatia.babara.core;

import com.quavatia.babara.scene.TransitionScene;

public class SavedDataStore extends FileStorage {
  private static SavedDataStore instance = null;
  final private String fileName = "saved_data";

  protected SavedDataStore() {
  }

  public static SavedDataStore getInstance() {
    if (instance == null) {
      synchronized (SavedDataStore.class) {
        if (instance == null) {
          instance = new SavedDataStore();
        }
      }
    }
    return instance;
  }

  public static void purgeInstance() {
    synchronized (SavedDataStore.class) {
      instance = null;
    }
  }

  public void delete() {
    delete(fileName);
  }

  public boolean hasData() {
    return hasData(fileName);
  }

  public boolean load(TransitionScene scene) {
    return load(fileName, scene);
  }

  public int readFirstIntData() {
    return readFirstIntData(fileName);
  }

  public boolean save(TransitionScene scene) {
    return save(fileName, scene);
  }
}
