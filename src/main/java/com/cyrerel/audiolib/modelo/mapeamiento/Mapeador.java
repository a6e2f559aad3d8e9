/*
 * Two-way converter base: subclasses supply single-object mapear and mapearInverso, and the list
 * overloads apply them element by element.
 */
package com.cyrerel.audiolib.modelo.mapeamiento;

import java.util.ArrayList;
import java.util.List;

public abstract class Mapeador<T1, T2> {
	public abstract T2 mapear(final T1 objeto1);

	public abstract T1 mapearInverso(final T2 objeto2);

	/**
	 * Keeps input order and returns a new ArrayList sized to the input; an empty list gives an
	 * empty list, and a null list throws NullPointerException.
	 */
	public List<T2> mapear(final List<T1> listObject1) {
		final ArrayList<T2> listObject2 = new ArrayList<>(listObject1.size());

		for (final T1 object1: listObject1) {
			listObject2.add(mapear(object1));
		}

		return listObject2;
	}

	public List<T1> mapearInverso(final List<T2> listObject2) {
		final ArrayList<T1> listObject1 = new ArrayList<>(listObject2.size());

		for (final T2 object2: listObject2) {
			listObject1.add(mapearInverso(object2));
		}

		return listObject1;
	}
}
