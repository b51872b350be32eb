/*
 * Two static checks that keep no state, used when message options are built.
 */
package com.yuntongxun.ecsdk.core.base.im;

import java.io.File;

/**
 * Small string and file checks used when building message options.
 */
public class FileUtils {

	/**
	 * @return true for a string with at least one character
	 */
	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}

	/**
	 * @return the size in bytes of the file at path, 0 when it does not exist
	 */
	public static long getFileLength(String path) {
		// File.length also returns 0 on an I/O error, so a result of 0 cannot tell an empty file
		// from a missing one.
		return new File(path).length();
	}
}
