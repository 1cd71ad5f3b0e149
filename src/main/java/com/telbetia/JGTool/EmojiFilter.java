package com.telbetia.JGTool;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * EditText filter that drops typed or pasted text containing emoji.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return Utils.noContainsEmoji(source.subSequence(start, end).toString()) ? null : "";
    }
}
