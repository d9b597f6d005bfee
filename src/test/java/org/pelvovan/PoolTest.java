/*
 * Checks that ListPool and StackPool each hand back freed objects newest first, calling create
 * only when no freed object is left. It also checks that PoolRegistry keeps one pool per class and
 * can empty every registered pool at once. The counting subclasses record each create call so the
 * tests can tell reuse from creation.
 */
package org.pelvovan;

import static org.junit.Assert.*;

import org.junit.Test;

public class PoolTest {
	static class CountingListPool extends ListPool<int[]> {
		int created;

		@Override
		protected int[] create() {
			created++;
			return new int[1];
		}
	}

	static class CountingStackPool extends StackPool<int[]> {
		int created;

		@Override
		protected int[] create() {
			created++;
			return new int[1];
		}
	}

	@Test
	public void listPoolHandsBackFreedObjectsLastInFirstOutThenCreates() {
		CountingListPool pool = new CountingListPool();
		int[] first = new int[1], second = new int[1];
		pool.free(first);
		pool.free(second);
		// second was freed last, so it comes back first.
		assertSame(second, pool.get());
		assertSame(first, pool.get());
		assertEquals(0, pool.created);
		// With no freed objects left, get falls back to create and created becomes 1.
		assertNotNull(pool.get());
		assertEquals(1, pool.created);
	}

	@Test
	public void stackPoolHandsBackFreedObjectsLastInFirstOutThenCreates() {
		CountingStackPool pool = new CountingStackPool();
		int[] first = new int[1], second = new int[1];
		pool.free(first);
		pool.free(second);
		assertSame(second, pool.get());
		assertSame(first, pool.get());
		assertEquals(0, pool.created);
		assertNotNull(pool.get());
		assertEquals(1, pool.created);
	}

	@Test
	public void registryKeepsTheFirstPoolOfEachClass() {
		PoolRegistry registry = new PoolRegistry();
		CountingListPool first = new CountingListPool(), second = new CountingListPool();
		assertNull(registry.registerPool(int[].class, first));
		// Registering a second pool for the same class returns the first one and leaves it in
		// place.
		assertSame(first, registry.registerPool(int[].class, second));
		assertSame(first, registry.getPool(int[].class));
		// A class with no pool gives null.
		assertNull(registry.getPool(Object.class));
	}

	@Test
	public void clearingEmptiesTheIdleObjectsOfEveryPool() {
		PoolRegistry registry = new PoolRegistry();
		CountingListPool pool = new CountingListPool();
		registry.registerPool(int[].class, pool);
		pool.free(new int[1]);
		// Taking and freeing the same object keeps one idle without a create, and the next free
		// makes two.
		pool.free(pool.get());
		pool.free(new int[1]);
		assertEquals(2, pool.size());
		registry.clearAll();
		assertEquals(0, pool.size());
		// After clearing there is nothing to reuse, so get creates and created goes from 0 to 1.
		pool.get();
		assertEquals(1, pool.created);
	}
}
