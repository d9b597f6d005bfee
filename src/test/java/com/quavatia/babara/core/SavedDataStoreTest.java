/*
 * Tests SavedDataStore with a scene that writes its level and then its name to an object stream,
 * stored in the cache file "saved_data". It covers a round trip into another scene, reading the
 * first int, deletion, missing or empty files, null scenes, a serialize that throws, and a file
 * cut short.
 */
package com.quavatia.babara.core;

import static org.junit.Assert.*;

import android.app.Activity;

import com.quavatia.babara.scene.TransitionScene;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedDataStoreTest {
	/**
	 * broken makes serialize throw, and loaded records that deserialize was called at all.
	 */
	static class SavedScene extends TransitionScene {
		int level;
		String name;
		boolean broken;
		boolean loaded;

		SavedScene(int level, String name) {
			super(0);
			this.level = level;
			this.name = name;
		}

		@Override
		public void serialize(ObjectOutputStream out) {
			if (broken) {
				throw new IllegalStateException("broken");
			}
			try {
				out.writeInt(level);
				out.writeUTF(name);
			} catch (IOException e) {
				// serialize and deserialize declare no checked exception, so I/O failures are
				// rethrown unchecked.
				throw new UncheckedIOException(e);
			}
		}

		@Override
		public void deserialize(ObjectInputStream in) {
			loaded = true;
			try {
				level = in.readInt();
				name = in.readUTF();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private File file;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		org.a.g.c.a_4 = activity;
		// The file the store is expected to write, checked directly by the tests.
		file = new File(activity.getCacheDir(), "saved_data");
	}

	@After
	public void tearDown() {
		SavedDataStore.purgeInstance();
		org.a.g.c.destroyInstance();
	}

	@Test
	public void aSavedSceneIsReadBackIntoAnotherAndDeleted() {
		SavedDataStore store = SavedDataStore.getInstance();
		assertTrue(store.save(new SavedScene(7, "ace")));
		assertTrue(file.length() > 0);
		assertTrue(store.hasData());
		// readFirstIntData gives 7, the level written first.
		assertEquals(7, store.readFirstIntData());

		SavedScene restored = new SavedScene(0, null);
		assertTrue(store.load(restored));
		assertEquals(7, restored.level);
		assertEquals("ace", restored.name);

		store.delete();
		assertFalse(file.exists());
		assertFalse(store.hasData());
	}

	@Test
	public void missingOrEmptyDataReadsAsNone() throws IOException {
		SavedDataStore store = SavedDataStore.getInstance();
		SavedScene scene = new SavedScene(0, null);
		assertFalse(store.hasData());
		assertEquals(-1, store.readFirstIntData());
		assertFalse(store.load(scene));
		// With no data, load returns false without calling deserialize.
		assertFalse(scene.loaded);

		// An empty file still counts as no data and reads as -1.
		assertTrue(file.createNewFile());
		assertFalse(store.hasData());
		assertEquals(-1, store.readFirstIntData());
	}

	@Test
	public void nullScenesAndFailingStreamsReportFailure() throws IOException {
		SavedDataStore store = SavedDataStore.getInstance();
		assertFalse(store.save(null));
		// save(null) fails without creating the file.
		assertFalse(file.exists());
		SavedScene broken = new SavedScene(1, "x");
		broken.broken = true;
		assertFalse(store.save(broken));

		// The file holds only the int 3 and no name, so reading the name fails and load reports
		// false.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeInt(3);
		}
		assertFalse(store.load(null));
		assertFalse(store.load(new SavedScene(0, null)));
	}
}
