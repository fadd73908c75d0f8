package com.dratefen.dms.app.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

/**
 * Gson 필드명 변환: camelCase 필드를 UPPER_SNAKE 키로 (poNo -> PO_NO, po1ModlQty -> PO1_MODL_QTY)
 */
public class DmsFieldNameStrategy implements FieldNamingStrategy {

	@Override
	public String translateName(Field f) {
		return FieldNamingPolicy.UPPER_CASE_WITH_UNDERSCORES.translateName(f);
	}
}
