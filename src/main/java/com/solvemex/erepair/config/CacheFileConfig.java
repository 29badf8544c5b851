/*
 * Manages files under the app's cache directory. It hands out unique JPEG files in a "photo"
 * subfolder, and measures the whole cache by walking it recursively. It also empties the cache by
 * deleting entries bottom-up.
 */
package com.solvemex.erepair.config;

import com.solvemex.erepair.ErepaireApplication;

import java.io.File;

/**
 * 缓存文件：拍照和裁剪的图片放在应用缓存目录下
 */
public class CacheFileConfig {

	private static File getCacheDir() {
		return ErepaireApplication.getAppContext().getCacheDir();
	}

	public static File getPhotoOutputFile() {
		return getPhotoOutputFile("IMG");
	}

	/**
	 * 每次调用得到一个新的图片文件，文件名以name开头
	 */
	public static File getPhotoOutputFile(String name) {
		File dir = new File(getCacheDir(), "photo");
		// Makes the folder on demand; the return value is not checked, so a folder that already
		// exists is fine.
		dir.mkdirs();
		// System.nanoTime keeps names distinct between calls, giving a name of the form
		// IMG_<nanos>.jpg.
		return new File(dir, name + "_" + System.nanoTime() + ".jpg");
	}

	/**
	 * 缓存大小，单位MB
	 */
	public static double getCacheSize() {
		// Divides bytes by 1048576, so 3145728 bytes gives 3.0.
		return sizeOf(getCacheDir()) / (1024.0 * 1024.0);
	}

	/**
	 * Only the contents are removed; the cache directory itself stays.
	 */
	public static void clearCache() {
		File[] files = getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	private static long sizeOf(File file) {
		File[] children = file.listFiles();
		// listFiles returns null for a plain file, which ends the recursion with that file's own
		// length.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}

	/**
	 * Children go first because File.delete does not remove a non-empty directory.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
