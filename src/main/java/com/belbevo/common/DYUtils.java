/*
 * Encodes bytes as hex and gives a string's MD5 digest as hex.
 */
package com.belbevo.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DYUtils
{
	/**
	 * Lower-case hex, two digits a byte.
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// A negative byte such as -1 prints as ff, since the formatter adds 256 to it before
			// formatting.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	public static String getMD5(String text) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes()));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
