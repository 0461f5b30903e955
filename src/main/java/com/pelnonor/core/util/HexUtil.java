/*
 * Converts numbers and byte arrays to lowercase hex, converts hex text back to bytes, and lays hex
 * text out as a table. tablify first turns the bytes into hex with toHex. An inner HexTablifier
 * then cuts the text into 4-character groups, each followed by a space, and puts columns groups on
 * each line, led by prefix and ended by separator.
 */
package com.pelnonor.core.util;

import java.io.IOException;
import java.io.StringReader;

public class HexUtil {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Shift amounts for each nibble of a 64-bit value, highest first. toHexDigits uses the last
	 * digits entries, so a byte uses 4 and 0.
	 */
	private static final int[] SHIFT_BITS = { 60, 56, 52, 48, 44, 40, 36, 32,
			28, 24, 20, 16, 12, 8, 4, 0 };

	public static String tablify(byte[] data) {
		// HexTablifier is an inner, non-static class, so a HexUtil instance is needed to construct
		// it. The defaults are 8 groups per line, no prefix, and "\n" after each line.
		return (new HexUtil()).new HexTablifier().format(toHex(data));
	}

	public static String tablify(byte[] data, int columns) {
		return (new HexUtil()).new HexTablifier(columns).format(toHex(data));
	}

	public static String tablify(byte[] data, int columns, String prefix) {
		return (new HexUtil()).new HexTablifier(columns, prefix)
				.format(toHex(data));
	}

	public static String tablify(String hex, int columns, String prefix,
			String separator) {
		return (new HexUtil()).new HexTablifier(columns, prefix, separator)
				.format(hex);
	}

	class HexTablifier {
		private int columns = 8;
		private String prefix = "";
		private String separator = "\n";

		public HexTablifier() {
		}

		public HexTablifier(int columns) {
			this(columns, "", "\n");
		}

		public HexTablifier(int columns, String prefix) {
			this(columns, prefix, "\n");
		}

		public HexTablifier(int columns, String prefix, String separator) {
			this.columns = columns;
			this.prefix = prefix;
			this.separator = separator;
		}

		/**
		 * Calls formatLine until it reports the end of input. For example, 20 hex characters with
		 * 8 columns give a single line of five 4-character groups. Exactly 32 characters give one
		 * full line; the next pass reads nothing and adds no empty line.
		 */
		public String format(String hex) {
			StringReader reader = new StringReader(hex);
			StringBuilder builder = new StringBuilder(hex.length() * 2);
			try {
				while (formatLine(builder, reader))
					;
			} catch (IOException e) {
			}
			return builder.toString();
		}

		private boolean formatLine(StringBuilder builder, StringReader reader)
				throws IOException {
			StringBuilder lineBuilder = new StringBuilder();
			boolean ret = true;
			for (int i = 0; i < columns; i++) {
				ret = readChunk(lineBuilder, reader);
				if (ret == false) {
					break;
				}
			}
			// Skips the line when the first read already hit the end, so no lone prefix or
			// separator is written.
			if (lineBuilder.length() > 0) {
				builder.append(prefix);
				builder.append(lineBuilder);
				builder.append(separator);
			}
			return ret;
		}

		private boolean readChunk(StringBuilder builder, StringReader reader)
				throws IOException {
			char[] cbuf = new char[4];
			int count = reader.read(cbuf);
			if (count == -1) {
				return false;
			}
			builder.append(cbuf, 0, count);
			builder.append(" ");

			// A short last group (for example "ef" from 6 characters) is still appended, but false
			// ends the line and the whole table.
			return count == 4;
		}
	}

	private static String toHexDigits(long v, int digits) {
		StringBuilder result = new StringBuilder(digits);
		for (int i = 0; i < digits; ++i) {
			// Takes only the lowest digits nibbles, so sign extension of negative bytes is cut
			// off. For example, (byte)0x3C reads shifts 4 and 0 and gives "3c", and (byte)-1 gives
			// "ff".
			int hexDigit = (int) ((v >> SHIFT_BITS[16 - digits + i]) & 0xf);
			result.append(HEX_DIGITS[hexDigit]);
		}
		return result.toString();
	}

	public static String toHex(byte v) {
		return toHexDigits(v, 2);
	}

	public static String toHex(short v) {
		return toHexDigits(v, 4);
	}

	public static String toHex(int v) {
		return toHexDigits(v, 8);
	}

	public static String toHex(long v) {
		return toHexDigits(v, 16);
	}

	public static String toHex(byte[] bytes) {
		return toHex(bytes, 0, bytes.length);
	}

	public static String toHex(byte[] bytes, int offset, int length) {
		StringBuilder builder = new StringBuilder();
		// Indexes beyond the array throw ArrayIndexOutOfBoundsException, and a null array in
		// toHex(byte[]) throws NullPointerException.
		int end = offset + length;
		for (int index = offset; index < end; ++index) {
			byte b = bytes[index];
			builder.append(toHex(b));
		}
		return builder.toString();
	}

	public static byte[] restoreBytes(String hex) {
		// An odd-length string drops its last character, since the length is halved by integer
		// division.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; ++i) {
			int beginIndex = i * 2;
			int left = toInt(hex.charAt(beginIndex));
			int right = toInt(hex.charAt(beginIndex + 1));
			// Any non-hex character makes the whole result null, not a partial array.
			if (left == -1 || right == -1) {
				return null;
			} else {
				// Upper and lower case both work. For example, "3C" gives (3 << 4) + 12 = 60, and
				// "ff" gives 255, stored as byte -1.
				bytes[i] = (byte) ((left << 4) + right);
			}
		}

		return bytes;
	}

	private static int toInt(char c) {
		if ((c >= '0') && (c <= '9')) {
			return (c) - '0';
		}
		if ((c >= 'a') && (c <= 'f')) {
			return (c) - 'a' + 10;
		}
		if ((c >= 'A') && (c <= 'F')) {
			return (c) - 'A' + 10;
		}
		return -1;
	}
}
