/*
 * Recycles objects: get reuses the most recently freed one, or else calls the subclass's create;
 * free stores objects for later reuse.
 */
package org.pelvovan;

import java.util.ArrayList;

public abstract class ListPool<T> {

	private ArrayList<T> pool = new ArrayList<T>();

	protected abstract T create();

	public void clear() {
		this.pool.clear();
	}

	public void free(T object) {
		this.pool.add(object);
	}

	public T get() {
		int count = pool.size();
		T object = null;
		if (count != 0) {
			// Taking the last element keeps removal cheap, because no other elements shift.
			object = this.pool.remove(count - 1);
		} else {
			object = create();
		}

		return object;
	}

	public int size() {
		return this.pool.size();
	}
}
