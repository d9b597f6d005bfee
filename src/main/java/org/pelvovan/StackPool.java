/*
 * Recycles objects on a stack: get pops a freed object, or calls the subclass's create when pop
 * yields null; free pushes objects back.
 */
package org.pelvovan;

import org.engine.util.collection.ObjectStack;

public abstract class StackPool<T> {

	private ObjectStack<T> stack = new ObjectStack<T>();

	protected abstract T create();

	public void free(T object) {
		this.stack.push(object);
	}

	public T get() {
		T object = stack.pop();
		if (object == null) {
			object = create();
		}
		return object;
	}

}
