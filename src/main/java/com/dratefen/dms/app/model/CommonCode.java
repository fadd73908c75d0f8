package com.dratefen.dms.app.model;

import android.database.Cursor;

/**
 * <p> 공통코드 모델 </p>
 */
public class CommonCode extends DmsListModel {
	// DB 테이블과 일치하도록 전체 정의되는 변수
	
	public String codeDiv;		// 코드분류
	public String langCd;		// 언어코드
	public String codeCd;		// 코드
	public String codeNm;		// 코드명
	public String sortOrd;		// 정렬순서
	public String searchYn;		// 검색가능여부(Y/N)
	
	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of these
	 * columns.
	 */
	public CommonCode(Cursor c) {
		codeDiv = c.getString(c.getColumnIndexOrThrow("CODE_DIV"));
		langCd = c.getString(c.getColumnIndexOrThrow("LANG_CD"));
		codeCd = c.getString(c.getColumnIndexOrThrow("CODE_CD"));
		codeNm = c.getString(c.getColumnIndexOrThrow("CODE_NM"));
		sortOrd = c.getString(c.getColumnIndexOrThrow("SORT_ORD"));
		searchYn = c.getString(c.getColumnIndexOrThrow("SEARCH_YN"));
	}
	
	public CommonCode(String codeDiv, String langCd, String codeCd, String codeNm, String sortOrd) {
		// A null searchYn makes isSearchableCode return false.
		this(codeDiv, langCd, codeCd, codeNm, sortOrd, null);
	}

	public CommonCode(String codeDiv, String langCd, String codeCd, String codeNm, String sortOrd, String searchYn) {
		this.codeDiv = codeDiv;
		this.langCd = langCd;
		this.codeCd = codeCd;
		this.codeNm = codeNm;
		this.sortOrd = sortOrd;
		this.searchYn = searchYn;
	}
	
	// 코드명과 코드만 갖는 생성자
	public CommonCode(String codeNm, String codeCd) {
		// The name comes before the code here, the reverse of the other constructors' order. All
		// other fields stay null.
		this.codeNm = codeNm;
		this.codeCd = codeCd;
	}
	
	@Override
	public String getName() {
		return this.codeNm;
	}
	
	@Override
	public String getCode() {
		return this.codeCd;
	}
	
	@Override
	protected CommonCode clone() {
		// The copy keeps searchYn, so a clone is searchable exactly when the source is.
		return new CommonCode(codeDiv, langCd, codeCd, codeNm, sortOrd, searchYn);
	}
	
	public boolean isSearchableCode() {
		// Only an exact "Y" counts; null, "y" and "N" all give false.
		return "Y".equals(this.searchYn);
	}
}
