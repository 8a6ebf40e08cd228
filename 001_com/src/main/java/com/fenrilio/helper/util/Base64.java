/*
 * Decodes standard Base64 text into bytes four characters at a time, writing them into an
 * in-memory stream whose contents decodeToBytes returns.
 */
package com.fenrilio.helper.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64{
	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	private static int decodeChar(char ch) {
		if (ch >= 'A' && ch <= 'Z')
			return ch - 'A';
		if (ch >= 'a' && ch <= 'z')
			return ch - 'a' + 26;
		if (ch >= '0' && ch <= '9')
			return ch - '0' + 26 + 26;
		switch (ch) {
		case '+':
			return 62;
		case '/':
			return 63;
		case '=':
			// Padding counts as 0 here; decodeInto checks the raw characters to stop early.
			return 0;
		default:
			throw new RuntimeException("unexpected code: " + ch);
		}
	}

	/**
	 * Decodes the given Base64 encoded String to a new byte array. The byte
	 * array holding the decoded data is returned.
	 */

	public static byte[] decodeToBytes(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeInto(s, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}

	private static void decodeInto(String s, OutputStream bos) throws IOException {
		int i = 0;
		int length = s.length();
		while (true) {
			// skip whitespace before each 4-character group
			while (i < length && s.charAt(i) <= ' ')
				i++;
			if (i == length)
				break;
			// Each group packs 24 bits; a group shorter than four characters makes charAt throw
			// StringIndexOutOfBoundsException.
			int tri = (decodeChar(s.charAt(i)) << 18)
					+ (decodeChar(s.charAt(i + 1)) << 12)
					+ (decodeChar(s.charAt(i + 2)) << 6)
					+ (decodeChar(s.charAt(i + 3)));
			bos.write((tri >> 16) & 255);
			// A group ending in '==' yields one byte, one ending in '=' yields two, and an
			// unpadded group yields three; decoding stops at the first padded group and ignores
			// anything after it.
			if (s.charAt(i + 2) == '=')
				break;
			bos.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			bos.write(tri & 255);
			i += 4;
		}
	}
}
