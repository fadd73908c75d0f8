/*
 * Turns a string into zlib-wrapped DEFLATE bytes and back, and reads a stream to its end into a
 * byte array. The three static methods share no state and each builds its own Deflater, Inflater
 * and buffers, so they can be called in any order. inflate accepts the format that deflate writes.
 */
package com.lansabex.mobile.servicebrokerLib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * パラメータと応答の圧縮（zlib 形式の DEFLATE、文字コードは UTF-8）。
 */
public class ZipUtil {

	/**
	 * finish() must come before the loop, or finished() never turns true. Each deflate call fills
	 * at most the 8192-byte buffer, hence the loop. A null text throws NullPointerException.
	 */
	public static byte[] deflate(String text) {
		Deflater deflater = new Deflater();
		deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			out.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		return out.toByteArray();
	}

	/**
	 * A zero count while the inflater needs input or a dictionary means the data ended early or
	 * needs a preset dictionary. That case throws instead of looping forever, and end() in finally
	 * frees the native state even then.
	 */
	public static String inflate(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			while (!inflater.finished()) {
				int count = inflater.inflate(buffer);
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("truncated deflate data");
				}
				out.write(buffer, 0, count);
			}
		} finally {
			inflater.end();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * A null stream gives an empty array. The stream is read until -1 and is left open for the
	 * caller.
	 */
	public static byte[] readInputStreamAsByteArray(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null) {
			return out.toByteArray();
		}
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
}
