package com.bralerix.main.android.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Text with its numbers picked out in a colour, and vote totals written with thousands separators.
 */
public class TextColorHelper {

    /**
     * Shows text in the view with every run of digits in numColor.
     */
    public static void setColoredText(TextView textView, int numColor, String text) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            textView.setText(null);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        int i = 0;
        while (i < text.length()) {
            if (Character.isDigit(text.charAt(i))) {
                int start = i;
                while (i < text.length() && Character.isDigit(text.charAt(i))) {
                    i++;
                }
                spannable.setSpan(new ForegroundColorSpan(numColor), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                i++;
            }
        }
        textView.setText(spannable);
    }

    /**
     * 1234567 → "1,234,567".
     */
    public static String formatNumber(int number) {
        return StringUtils.formatThousands(number);
    }
}
