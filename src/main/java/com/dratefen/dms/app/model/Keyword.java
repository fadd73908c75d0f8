package com.dratefen.dms.app.model;

/**
 * 검색어 (검색 이력의 _id 와 검색어, 또는 서버 추천어 RCMD_WORD)
 */
public class Keyword {
	private long id;
	private String rcmdWord;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getRcmdWord() {
		return rcmdWord;
	}

	public void setRcmdWord(String rcmdWord) {
		this.rcmdWord = rcmdWord;
	}

	@Override
	public String toString() {
		return "[id=" + id + " rcmdWord=" + rcmdWord + "]";
	}
}
