package com.dratefen.dms.app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 입력 길이를 바이트 수로 제한하는 필터 (ASCII 1바이트, 그 외 문자는 bytesPerNonAsciiChar 바이트)
 */
public class ByteLengthFilter implements InputFilter {
	private final int maxBytes;
	private final int bytesPerNonAsciiChar;

	public ByteLengthFilter(int maxBytes, int bytesPerNonAsciiChar) {
		this.maxBytes = maxBytes;
		this.bytesPerNonAsciiChar = bytesPerNonAsciiChar;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Bytes left once the replaced part of dest is taken out.
		int keep = maxBytes - byteLength(dest, 0, dstart) - byteLength(dest, dend, dest.length());
		int i = start;
		while (i < end && (keep -= byteLength(source, i, i + 1)) >= 0) {
			i++;
		}
		// null keeps the whole source; otherwise only the part that fits.
		return i == end ? null : source.subSequence(start, i);
	}

	private int byteLength(CharSequence s, int start, int end) {
		int bytes = 0;
		for (int i = start; i < end; i++) {
			bytes += s.charAt(i) < 0x80 ? 1 : bytesPerNonAsciiChar;
		}
		return bytes;
	}
}
