/*
 * Gives subclasses a toString that lists each public instance field as name=value, using
 * reflection; static and non-public fields are left out, so a CartGroup prints as [animation=false
 * ].
 */
package com.dratefen.dms.app.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 문자열 형식으로 객체정보를 출력할 때 상속받으면 편함
 */
public class BaseModel {
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("[");
		Field[] fields = getClass().getFields();
		for (Field field : fields) {
			if (isStaticField(field)) {
				continue;
			}
			try {
				builder.append(field.getName() + "=" + field.get(this) + " ");
			} catch (IllegalAccessException e) {
				// 분석과정에서 오류나도 그건그거. 출력하지않고 넘어감
			}
		}
		return builder.append(']').toString();
	}

	private boolean isStaticField(Field field) {
		return Modifier.isStatic(field.getModifiers());
	}
}
