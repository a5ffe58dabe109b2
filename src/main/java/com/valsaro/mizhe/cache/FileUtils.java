/*
 * Static file helpers for the cache: existence checks, deletion, whole-file text reads and writes,
 * stream copying and directory creation. Writes create the directory as needed, overwrite the
 * target, and on failure delete the partial file and return false. Reads return null rather than
 * throwing.
 */
package com.valsaro.mizhe.cache;

import android.os.Environment;

import static com.valsaro.mizhe.utils.FileUtils.closeQuietly;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class FileUtils {

	public static boolean fileExists(String dir, String file) {
		File f = new File(dir + File.separator + file);
		return f.exists();
	}

	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	public static void deleteFile(String dir, String file) {
		// The path is built by joining dir and file with the platform separator.
		File f = new File(dir + File.separator + file);
		if (f.exists()) {
			f.delete();
		}
	}

	public static String readFile(String dir, String file, String encoding) {
		String content = null;
		InputStream is = null;
		// A missing file gives a null stream, which the reader then fails on; that exception is
		// caught, so the method returns null.
		try {
			is = openInputStream(dir + File.separator + file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
			StringBuilder readStringBuffer = new StringBuilder();
			String line = reader.readLine();
			while (line != null) {
				// Line breaks are dropped, so "a\nb" comes back as "ab".
				readStringBuffer.append(line);
				line = reader.readLine();
			}
			content = readStringBuffer.toString();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// On running out of memory the method asks for garbage collection and returns null.
			System.gc();
		} finally {
			closeQuietly(is);
		}
		return content;
	}

	/**
	 * 将String写入文件
	 */
	public static boolean writeFile(String content, String encoding, String dir, String file) {

		boolean isSuccess = false;

		// Any null argument, or a directory that can't be created, returns false without touching
		// the disk.
		if (content != null && dir != null && file != null && ensureDirectory(new File(dir))) {
			File f = new File(dir + File.separator + file);
			FileOutputStream out = null;
			try {
				if (!f.exists())
					f.createNewFile();
				out = new FileOutputStream(f);
				// The content is encoded with the given charset; an unknown charset throws, which
				// deletes the file and returns false.
				out.write(content.getBytes(encoding));
				out.flush();
				out.close();
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
				closeQuietly(out);
				try {
					f.delete();
				} catch (Exception ex) {
				}
			}
		}

		return isSuccess;
	}

	/**
	 * 将流写入文件
	 */
	public static boolean writeStream(InputStream in, String dir, String file) {
		boolean isSuccess = false;
		if (in != null && dir != null && file != null && ensureDirectory(new File(dir))) {
			File f = new File(dir + File.separator + file);
			FileOutputStream out = null;
			try {
				if (!f.exists())
					f.createNewFile();
				out = new FileOutputStream(f);
				int b;
				// Copies one byte per read until end of stream. The input stream is closed on success
				// and on failure.
				do {
					b = in.read();
					if (b != -1)
						out.write(b);
				} while (b != -1);
				in.close();
				out.flush();
				out.close();
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
				closeQuietly(out);
				closeQuietly(in);
				try {
					f.delete();
				} catch (Exception ex) {
				}
			}
		}

		return isSuccess;
	}

	public static boolean ensureDirectory(File dir) {
		// True if the path is already a directory; otherwise the result of mkdirs, which is false
		// when a plain file already holds the path.
		return (dir.exists() && dir.isDirectory()) ? true : dir.mkdirs();
	}

	private static FileInputStream openInputStream(String file) {

		File f = new File(file);
		// A missing file returns null instead of throwing.
		if (f.exists()) {
			try {
				return new FileInputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		return null;
	}


	public static String getFileName(String dir) {
		String fileName = null;
		// Returns null for null or blank input.
		if (dir != null && !dir.trim().equals("")) {
			int index = dir.lastIndexOf("/");
			// Takes the text after the last '/'. "a/b.txt" gives "b.txt" and "a/b/" gives "". With
			// no slash the index is -1, so "b.txt" gives "".
			if (index >= 0 && index < dir.length()) {
				fileName = dir.substring(index + 1);
			} else
				fileName = "";
		}
		return fileName;
	}
}
