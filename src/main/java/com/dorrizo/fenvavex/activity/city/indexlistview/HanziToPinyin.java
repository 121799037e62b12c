package com.dorrizo.fenvavex.activity.city.indexlistview;

import android.text.TextUtils;

import java.nio.charset.Charset;

/**
 * First pinyin letter of a Chinese name. The 3755 level-1 characters of GB2312 are ordered by
 * pinyin, so the letter follows from the character's GB2312 区位 code and the code where each
 * letter's run starts (no syllable starts with I, U or V).
 */
public class HanziToPinyin {

    /** 区位 code where the run of each letter in LETTERS starts; the last entry ends level 1. */
    private static final int[] LETTER_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
            5249, 5590};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * The upper-case letter A-Z that the name's first character starts with. A Latin first letter
     * is returned upper-cased; anything else (empty, digits, level-2 characters) gives "#".
     */
    public static String getFirstPinYinChar(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = name.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        byte[] gb = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (gb.length != 2) {
            return "#";
        }
        int code = ((gb[0] & 0xff) - 160) * 100 + ((gb[1] & 0xff) - 160);
        for (int i = 0; i < LETTERS.length(); i++) {
            if (code >= LETTER_START[i] && code < LETTER_START[i + 1]) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return "#";
    }
}
