package com.quarerex.majordomo.core.files;

import android.content.Context;

import java.io.File;

/**
 * Files kept in named folders of the app's private storage.
 */
public class FileCache {

	private static File folder(Context context, String folderName) {
		// Resolved under getFilesDir. Nothing is created here.
		return new File(context.getFilesDir(), folderName);
	}

	/**
	 * The file's place, whether or not it exists.
	 */
	public static File getFile(Context context, String folderName, String fileName) {
		return new File(folder(context, folderName), fileName);
	}

	/**
	 * The file's place for writing: its folder is made when missing.
	 */
	public static File getFileForWriting(Context context, String folderName, String fileName) {
		File folder = folder(context, folderName);
		// An existing folder is fine. The mkdirs result is not checked.
		folder.mkdirs();
		return new File(folder, fileName);
	}

	public static boolean deleteFile(Context context, String folderName, String fileName) {
		return getFile(context, folderName, fileName).delete();
	}

	public static void deleteDirectory(Context context, String folderName) {
		delete(folder(context, folderName));
	}

	/**
	 * Children go first, because File.delete removes only empty folders. listFiles gives null for
	 * a plain file.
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
