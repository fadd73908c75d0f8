/*
 * Base for list-row models that keeps a selection flag and an int color per row and prints the
 * subclass's public instance fields in toString.
 */
package com.dratefen.dms.app.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class DmsListModel implements Name {
	private boolean isSelected = false;
	/**
	 * All 32 bits set, which is -1 as an int.
	 */
	private int color = 0xFFFFFFFF;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder("[");

		// getFields returns public fields only, inherited ones included, in no fixed order; a
		// subclass with public name "a" and n 2 prints "[name=a n=2 ]", trailing space included.
		for (Field field : this.getClass().getFields()) {
			if (isStaticField(field)) {
				continue;
			}

			try {
				buff.append(field.getName() + "=" + field.get(this)+" ");
			} catch (IllegalAccessException e) {
				// nothing to do in this case
			}
		}

		buff.append(']');

		return buff.toString();
	}

	private boolean isStaticField(Field field) {
		return Modifier.isStatic(field.getModifiers());
	}
}
