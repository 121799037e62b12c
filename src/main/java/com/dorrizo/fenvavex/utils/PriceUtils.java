/*
 * Formats a price from a string resource and shrinks its first character and its last three
 * characters to 70% size.
 */
package com.dorrizo.fenvavex.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

public class PriceUtils {

    public static CharSequence formatPrice(Context context, @StringRes int priceResId, String number) {
        String price = context.getString(priceResId, number);
        SpannableStringBuilder ssb = new SpannableStringBuilder(price);
        ssb.setSpan(new RelativeSizeSpan(0.7f), (0), 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The formatted text needs at least three characters. For example, "¥12.50" would draw "¥"
        // and ".50" smaller.
        ssb.setSpan(new RelativeSizeSpan(0.7f), price.length() - 3, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }
}
