package org.pelvovan;

import java.util.HashMap;

public class PoolRegistry {

	/**
	 * Keyed by exact class, so a subclass needs its own registered pool.
	 */
	private HashMap<Class<?>,ListPool<?>> pools = new HashMap<Class<?>,ListPool<?>>();

	public void clearAll() {
		for (ListPool<?> pool : pools.values()) {
			pool.clear();
		}
	}

	/**
	 * The cast is unchecked; registerPool keeps each key paired with a pool of its type.
	 */
	@SuppressWarnings("unchecked")
	public<T> ListPool<T> getPool(Class<T> cls) {
		// Returns null when no pool is registered for the class.
		return (ListPool<T>)pools.get(cls);
	}

	// Registers the pool only if none exists yet; returns the already registered pool, or null.
	@SuppressWarnings({ "unchecked" })
	public<T> ListPool<T> registerPool(Class<T> cls, ListPool<T> pool) {
		// An existing pool is never replaced.
		ListPool<T> old = (ListPool<T>)pools.get(cls);
		if (old == null) {
			pools.put(cls, pool);
			return null;
		} else {
			return old;
		}
	}
}
