/*
 * Builds paths under the app's external files directory and its "temp" subdirectory, creating the
 * directories when they are missing, and deletes or checks regular files.
 */
package com.dratefen.dms.app.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

	private static final String TAG = FileUtil.class.getSimpleName();

	// 기본 디렉토리 경로 반환
	public static String getStorageDirPath(Context context) {
		// getExternalFilesDir(null) can return null when shared storage is unavailable, and then
		// this line throws.
		String path = String.format("%s", context.getExternalFilesDir(null).getAbsolutePath());
		mkDirs(path);
		return path;
	}

	// temp 디렉토리 경로 반환
	public static String getTempDirPath(Context context) {
		String dirPath = String.format("%s/%s", getStorageDirPath(context), "temp");
		mkDirs(dirPath);
		return dirPath;
	}

	public static String getTempPath(Context context, String fileName) {
		// Only builds the path: the temp directory is created, but the file itself is not.
		String dirPath = String.format("%s/%s", getTempDirPath(context), fileName);
		return dirPath;
	}

	private static void mkDirs(String dirPath) {
		File file = new File(dirPath);
		if (file.exists() == false) {
			file.mkdirs();
		}
	}

	public static void deleteFile(String path) {
		if (path == null || path.length() < 1) {
			return;
		}
		File file = new File(path);
		// Directories and missing paths are left alone, and the result of the delete is not
		// checked.
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	public static boolean getFileExists(String path) {
		File file = new File(path);
		return (file.exists() && file.isFile());
	}
}
