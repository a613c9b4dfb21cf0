/*
 * Limits an EditText to maxLen units, counting each ASCII character as one and any other character
 * as two, and trims an insertion to the part that still fits.
 */
package com.fendabex.passengercab.ui.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class EditTextInputFilter implements InputFilter {
    private int maxLen = 30;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int i = 0;
        int count = 0;
        while (count <= maxLen && i < dest.length()) {
            if (i >= dstart && i < dend) i++;
            else if (dest.charAt(i++) < 128) count++;
            else count += 2;
        }
        if (count > maxLen) {
            return "";
        }

        i = 0;
        while (count <= maxLen && i < source.length()) {
            if (source.charAt(i++) < 128) count++;
            else count += 2;
        }
        // With maxLen 30 and 28 ASCII characters already kept, inserting "ab中" counts 29, 30, then
        // 32, so i drops back to 2 and only "ab" is inserted.
        if (count > maxLen) {
            i--;
        }
        return source.subSequence(0, i);
    }

    public void setMaxLen(int maxLen){
        this.maxLen = maxLen;
    }
}
