package com.rennotix.autochesstools.tools;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * 小数运算与显示
 */
public class DecimalTools {

    /** a / b rounded half up to scale decimals; 0 when b is 0. */
    public static float div(double a, double b, int scale) {
        if (b == 0) {
            return 0;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).floatValue();
    }

    /** The number with two decimals, e.g. 3 gives "3.00". */
    public static String DoubleDigits(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The text as a number; 0 for empty or unreadable text. */
    public static double stringToDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
