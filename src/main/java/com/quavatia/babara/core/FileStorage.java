/*
 * Resolves file names inside the app cache directory and stores or restores a TransitionScene
 * through Java object streams. The cache path is looked up once from the cocos2d director's
 * activity and reused by every later call, so the first call needs that activity to be set. Each
 * read and write opens a fresh stream pair and closes it in finally, reporting failures as false
 * or -1 instead of throwing.
 */
package com.quavatia.babara.core;

import android.content.Context;

import com.quavatia.babara.scene.TransitionScene;

import org.cocos2d.nodes.CCDirector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileStorage {
  private String cacheDirPath = null;

  /**
   * Makes sure the cached directory ends with exactly one separator before the file name is
   * appended, e.g. a path without a trailing separator gets one added.
   */
  protected String resolvePath(String fileName) {
    if (cacheDirPath == null) {
      Context context = CCDirector.sharedDirector().getActivity();
      if (context != null) {
        File dir = context.getCacheDir();
        if (dir != null) {
          StringBuilder sb = new StringBuilder();
          final String path = dir.getPath();
          if (path.endsWith(File.separator)) {
            sb.append(path);
          } else {
            sb.append(path);
            sb.append(File.separator);
          }
          cacheDirPath = sb.toString();
        }
      }
    }
    return cacheDirPath + fileName;
  }

  public void delete(String fileName) {
    final String path = resolvePath(fileName);
    if (path != null) {
      File file = new File(path);
      // Missing files are ignored, and the result of File.delete is not checked.
      if (file.exists()) {
        file.delete();
      }
    }
  }

  public boolean hasData(String fileName) {
    boolean result = false;
    final String path = resolvePath(fileName);
    if (path != null) {
      File file = new File(path);
      // A zero-length file counts as no data.
      if (file.exists() && file.length() > 0) {
        result = true;
      }
    }
    return result;
  }

  public boolean load(String fileName, TransitionScene scene) {
    boolean result = false;
    if (scene != null) {
      final String path = resolvePath(fileName);
      if (path != null) {
        FileInputStream fi = null;
        ObjectInputStream oi = null;
        try {
          fi = new FileInputStream(path);
          oi = new ObjectInputStream(fi);
          // The scene reads its own state from the stream; any exception, including a missing
          // file, makes the method return false.
          scene.deserialize(oi);
          result = true;
        } catch (Exception e) {
          e.printStackTrace();
          result = false;
        } finally {
          try {
            // The object stream is closed before the file stream it wraps.
            if (oi != null) {
              oi.close();
            }
            if (fi != null) {
              fi.close();
            }
          } catch (IOException ioe) {
            ioe.printStackTrace();
          }
        }
      }
    }
    return result;
  }

  /**
   * Reads only the first int of a file written by save, so a caller can peek at a leading value
   * without deserializing a whole scene; returns -1 on any failure.
   */
  public int readFirstIntData(String fileName) {
    int result = -1;
    FileInputStream fi = null;
    ObjectInputStream oi = null;
    final String path = resolvePath(fileName);
    if (path != null) {
      try {
        fi = new FileInputStream(path);
        oi = new ObjectInputStream(fi);
        result = oi.readInt();
      } catch (Exception e) {
        e.printStackTrace();
        result = -1;
      } finally {
        try {
          if (oi != null) {
            oi.close();
          }
          if (fi != null) {
            fi.close();
          }
        } catch (IOException ioe) {
          ioe.printStackTrace();
        }
      }
    }
    return result;
  }

  public boolean save(String fileName, TransitionScene scene) {
    boolean result = false;
    if (scene != null) {
      final String path = resolvePath(fileName);
      if (path != null) {
        FileOutputStream fo = null;
        ObjectOutputStream oo = null;
        try {
          // Opening the output stream replaces any earlier contents of the file.
          fo = new FileOutputStream(path);
          oo = new ObjectOutputStream(fo);
          scene.serialize(oo);
          result = true;
        } catch (Exception e) {
          e.printStackTrace();
          result = false;
        } finally {
          try {
            if (oo != null) {
              oo.close();
            }
            if (fo != null) {
              fo.close();
            }
          } catch (IOException ioe) {
            ioe.printStackTrace();
          }
        }
      }
    }
    return result;
  }
}
