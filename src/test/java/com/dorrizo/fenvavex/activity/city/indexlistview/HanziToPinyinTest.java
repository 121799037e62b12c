/*
 * Checks HanziToPinyin.getFirstPinYinChar. Chinese names give the upper-case first pinyin letter,
 * Latin text gives its first letter upper-cased, and a leading digit, the empty string and null
 * all give "#".
 */
package com.dorrizo.fenvavex.activity.city.indexlistview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HanziToPinyinTest {

    @Test
    public void firstLetterOfPinyin() {
        assertEquals("B", HanziToPinyin.getFirstPinYinChar("北京"));
        assertEquals("H", HanziToPinyin.getFirstPinYinChar("黑龙江"));
        assertEquals("A", HanziToPinyin.getFirstPinYinChar("澳门"));
        assertEquals("X", HanziToPinyin.getFirstPinYinChar("新疆"));
        assertEquals("Z", HanziToPinyin.getFirstPinYinChar("浙江"));
        // the common reading zhong: callers file 重庆 under C themselves
        assertEquals("Z", HanziToPinyin.getFirstPinYinChar("重庆"));
    }

    @Test
    public void latinIsUpperCasedAndTheRestIsHash() {
        // The lower-case s of shanghai comes back upper-cased as S.
        assertEquals("S", HanziToPinyin.getFirstPinYinChar("shanghai"));
        // A leading digit gives # even though the characters after it are Chinese, so only the
        // first character decides.
        assertEquals("#", HanziToPinyin.getFirstPinYinChar("3号线"));
        assertEquals("#", HanziToPinyin.getFirstPinYinChar(""));
        assertEquals("#", HanziToPinyin.getFirstPinYinChar(null));
    }
}
