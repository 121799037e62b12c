/*
 * Rewrites the field's text after every edit into a cleaned amount: toPrice builds the new string
 * in one pass, and the watcher writes it back only when it differs.
 */
package com.fenvavex.library.ui.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText for a money amount: digits with at most one point and two decimals. Extra decimals
 * and points are dropped as they come, a leading point gets a 0 before it ("0.5") and a leading
 * 0 before another digit goes ("05" becomes "5").
 */
public class PriceEditText extends EditText {

    public PriceEditText(Context context) {
        this(context, null);
    }

    public PriceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PriceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String price = toPrice(text);
                // Replacing the text runs afterTextChanged again; the second pass finds the text
                // already clean and stops, so there is no endless loop.
                if (!price.equals(text)) {
                    s.replace(0, s.length(), price);
                }
            }
        });
    }

    static String toPrice(String text) {
        StringBuilder sb = new StringBuilder();
        int point = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                // point is the index of the point in sb, and a digit after it is kept while
                // sb.length() - point is at most 2. For "12.345", point is 2, then 3 and 4 give 1
                // and 2 and are kept, and 5 gives 3 and is dropped, leaving "12.34".
                if (point < 0 || sb.length() - point <= 2) {
                    sb.append(c);
                }
            } else if (c == '.' && point < 0) {
                point = sb.length();
                sb.append(c);
            }
        }
        // A point as the first kept character, as in ".5" or a lone ".", gets a 0 before it,
        // giving "0.5" and "0.".
        if (point == 0) {
            sb.insert(0, '0');
        }
        // Leading zeros go one at a time unless a point follows or only one character is left:
        // "007" becomes "7", "00.5" becomes "0.5", and "0" stays.
        while (sb.length() > 1 && sb.charAt(0) == '0' && sb.charAt(1) != '.') {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }
}
