package com.fendabex.passengercab.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits the combined width of the existing and the entered text to maxLen,
 * counting ASCII characters as 1 and all others as 2.
 */
public class EditTextInputFilter implements InputFilter {


	private int maxLen = 30;

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
							   int dend) {
		int charLen = 0;
		int substart = 0;
		// substart counts characters consumed until the width passes maxLen.
		for (int i = 0; charLen <= maxLen && i < dest.length(); i++) {
			if (i >= dstart && i < dend) {
				continue;
			}
			char c = dest.charAt(i);
			// 判断是汉字还是英文
			if (c < 128) {
				charLen += 1;
			} else {
				charLen += 2;
			}
			substart++;
		}

		CharSequence ret;
		if (charLen > maxLen) {
			// If the existing text is already too wide, the input is dropped.
			ret = "";
		} else {
			// keeps counting on from the width of the existing text
			substart = 0;

			for (int i = 0; charLen <= maxLen && i < source.length(); i++) {
				char c = source.charAt(i);
				// 判断是汉字还是英文
				if (c < 128) {
					charLen += 1;
				} else {
					charLen += 2;
				}
				substart++;
			}

			if (charLen > maxLen) {
				// With maxLen 30, existing width 28 and input "ab中", the widths go 29, 30, 32, so
				// "ab" is kept.
				ret = source.subSequence(0, substart - 1);
			} else {
				ret = source.subSequence(0, substart);
			}
		}
		return ret;
	}

	public void setMaxLen(int maxLen) {
		this.maxLen = maxLen;
	}

}
