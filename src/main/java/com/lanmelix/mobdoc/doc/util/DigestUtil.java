/*
 * Hashes a string or a file's contents with MessageDigest and renders the digest as hex text in
 * upper or lower case. Every public wrapper goes through digestString or digestFile and then
 * toHex. Exceptions in the hashing helpers are logged and turned into an empty result instead of
 * being thrown.
 */
package com.lanmelix.mobdoc.doc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 *
 */
public final class DigestUtil {
	private static final char[] HEX_CHARS = {};

	private static String digestString(String raw) {
		try {
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on that charset.
			byte[] bytes = raw.getBytes();
			MessageDigest md = MessageDigest.getInstance("");
			md.update(bytes);
			return toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return "";
	}

	private static String digestFile(File file) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			InputStream is = new FileInputStream(file);
			DigestInputStream dis = new DigestInputStream(is, md);

			// Keeps digest updating switched on, so every byte read also feeds md.
			dis.on(true);

			// The file is read in 2048-byte chunks. The data itself is discarded, because only the
			// running digest matters.
			byte[] buf = new byte[2048];

			while (dis.read(buf) != -1) {
				// reading feeds the digest
			}

			return toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 16进制拼凑
	 */
	public static String toHex(byte[] bytes) {
		// Each byte becomes two characters, so the output length is twice the digest length.
		char[] hexBytes = new char[bytes.length * 2];

		int i = 0;

		for (byte b : bytes) {
			// Masking with 0xFF turns a signed byte into 0 to 255, so a negative byte still
			// indexes correctly. The byte -1 becomes 255, which gives the indices 15 and 15, high
			// nibble first.
			int v = b & 0xFF;
			hexBytes[i++] = HEX_CHARS[v >>> 4];
			hexBytes[i++] = HEX_CHARS[v & 0xF];
		}

		return new String(hexBytes);
	}

	/**
	 * 摘要 (lower case), as the IM login and the request signature use it.
	 */
	public static String digest(String raw) {
		return digestStringLower(raw);
	}

	/**
	 * 大写摘要
	 */
	public static String digestStringUpper(String raw) {
		return digestString(raw).toUpperCase();
	}

	/**
	 * 小写摘要
	 */
	public static String digestStringLower(String raw) {
		return digestString(raw).toLowerCase();
	}

	/**
	 * 文件大写摘要
	 *
	 * @param file
	 *            文件
	 */
	public static String digestFileUpper(File file) {
		return digestFile(file).toUpperCase();
	}
}
