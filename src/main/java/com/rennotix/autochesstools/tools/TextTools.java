package com.rennotix.autochesstools.tools;

import java.util.Locale;

/**
 * 数量显示
 */
public class TextTools {

    /** Counts as shown on likes and comments: 999, 1.2k, 12.5k, 1.3m. */
    public static String parseThumbNumber(int number) {
        if (number < 1000) {
            return String.valueOf(Math.max(number, 0));
        }
        if (number < 999950) {
            return String.format(Locale.US, "%.1fk", number / 1000f);
        }
        return String.format(Locale.US, "%.1fm", number / 1000000f);
    }
}
