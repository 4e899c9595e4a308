/*
 * Both paths use filterEmoji, which walks the text by code points and keeps only those isEmoji
 * rejects. filter wraps it in the InputFilter contract, so typed or pasted emoji are removed
 * before they reach the field. One shared instance comes from getInstance.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji: as an InputFilter on an EditText, or on a finished string with filterEmoji.
 * Emoji are the code points U+1F000..U+1FAFF, the symbol blocks
 * U+2600..U+27BF, variation selectors and the zero-width joiner used to combine them.
 */
public class EmojiFilter implements InputFilter {

    private static EmojiFilter instance;

    public static EmojiFilter getInstance() {
        if (instance == null) {
            instance = new EmojiFilter();
        }
        return instance;
    }

    /**
     * Besides the ranges named above, this also drops U+2B00..U+2BFF, the keycap mark U+20E3 and
     * the tag characters U+E0020..U+E007F; the base character before a keycap, such as a digit, is
     * kept.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F);
    }

    /**
     * Returns the text without its emoji; null stays null.
     */
    public String filterEmoji(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            int cp = source.codePointAt(i);
            if (!isEmoji(cp)) {
                sb.appendCodePoint(cp);
            }
            // Stepping by charCount keeps surrogate pairs together: for "a", U+1F600, "b" the
            // index goes 0, 1, 3 and the result is "ab".
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // When text is replaced, the returned plain string carries none of the input's spans;
        // unchanged input keeps them because null is returned.
        String part = source.subSequence(start, end).toString();
        String kept = filterEmoji(part);
        // null keeps the input as typed; only a changed text is replaced.
        return kept.equals(part) ? null : kept;
    }
}
