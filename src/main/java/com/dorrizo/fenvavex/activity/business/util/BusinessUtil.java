/*
 * Maps order-state codes to color resources and masks key strings for display.
 */
package com.dorrizo.fenvavex.activity.business.util;

import com.dorrizo.fenvavex.R;

public class BusinessUtil {

    /**
     * Each listed code picks its own color; any other code gets gray, as "0" does, and a null
     * state throws NullPointerException from the String switch.
     */
    public static int getColorByOrderState(String orderState) {
        int colorResId = R.color.label_gray;
        switch (orderState) {
            case "0":
                colorResId = R.color.label_gray;
                break;
            case "10":
                colorResId = R.color.label_red;
                break;
            case "20":
                colorResId = R.color.label_green;
                break;
            case "30":
                colorResId = R.color.label_yellow;
                break;
            case "40":
                colorResId = R.color.label_blue;
                break;
            default:
                colorResId = R.color.label_gray;
                break;
        }

        return colorResId;
    }

    /**
     * Keeps four characters at each end around a fixed ten asterisks, so a 16-character key
     * becomes 18 characters; input under four characters throws.
     */
    public static String maskCDKey(String cdkey) {
        StringBuilder masked = new StringBuilder();
        String forward = cdkey.substring(0, 4);
        String rear = cdkey.substring(cdkey.length() - 4);
        masked.append(forward).append("**********").append(rear);
        return masked.toString();
    }

}
