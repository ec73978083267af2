/*
 * Resolves the app's storage directory and reads or writes whole files, catching I/O failures so
 * callers get a fallback value instead of an exception.
 */
package hk.garlevel.ucall.base.common;

import hk.garlevel.ucall.UCallApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * 应用存储目录与文件读写
 */
public final class StorageUtil {
	/** 应用目录(外部存储的应用目录，没有时用内部目录)，以"/"结尾；不抛异常 */
	public static String getRootPath() {
		try {
			// The external app directory can be null when shared storage is unavailable, so the
			// internal files directory is used instead.
			File dir = UCallApplication.instance.getExternalFilesDir(null);
			if (dir == null)
				dir = UCallApplication.instance.getFilesDir();
			dir.mkdirs();
			return dir.getAbsolutePath() + "/";
		} catch (Exception ex) {
			return "";
		}
	}

	/** 读取整个文件，失败时为 null */
	public static byte[] readFile(String path) {
		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			try {
				// The buffer is sized to the whole file, so an empty file yields a zero-length
				// array, not null.
				byte[] data = new byte[(int) file.length()];
				file.readFully(data);
				return data;
			} finally {
				file.close();
			}
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Creates or truncates the file and writes all of data; any exception is dropped and the
	 * method returns normally.
	 */
	public static void writeFile(String path, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (Exception ex) {
		}
	}
}
