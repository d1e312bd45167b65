package com.meltavex.mobile.rmsdk.component.share.utils;

import java.nio.charset.Charset;

/**
 * The section letter of a name's character.
 */
public final class Dict {
	private static final Charset GB2312 = Charset.forName("GB2312");
	/** GB2312 sorts its first-level characters by pinyin: the first character of each initial, then the last one. */
	private static final String BOUNDS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝座";
	private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	/**
	 * A-Z for a Latin letter, the pinyin initial for a Chinese character of GB2312's first level,
	 * '0' otherwise.
	 */
	public static char char2Initial(char ch) {
		if (ch >= 'a' && ch <= 'z') {
			return (char) (ch - 'a' + 'A');
		}
		if (ch >= 'A' && ch <= 'Z') {
			return ch;
		}
		int code = gbCode(ch);
		if (code < gbCode(BOUNDS.charAt(0)) || code > gbCode(BOUNDS.charAt(INITIALS.length()))) {
			return '0';
		}
		int i = INITIALS.length() - 1;
		while (code < gbCode(BOUNDS.charAt(i))) {
			i--;
		}
		return INITIALS.charAt(i);
	}

	/** The character's two-byte GB2312 code, or 0 outside GB2312's two-byte characters. */
	private static int gbCode(char ch) {
		byte[] bytes = String.valueOf(ch).getBytes(GB2312);
		return bytes.length == 2 ? (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff) : 0;
	}
}
