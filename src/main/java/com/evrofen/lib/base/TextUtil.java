/*
 * Static text helpers for wrapping text in a colored HTML font tag, repeating a string and
 * producing an MD5 hex string. The class also holds character lookup tables of equal length, with
 * range bounds taken from their ends.
 */
package com.evrofen.lib.base;

import android.text.Html;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TextUtil {
    // ひらがなとカタカナの互換表
    private static final char[] katakanaChars = {
            0x30A1, 0x30A2, 0x30A3, 0x30A4, 0x30A5, 0x30A6, 0x30A7, 0x30A8, 0x30A9, 0x30AA,
            0x30AB, 0x30AC, 0x30AD, 0x30AE, 0x30AF, 0x30B0, 0x30B1, 0x30B2, 0x30B3, 0x30B4,
            0x30B5, 0x30B6, 0x30B7, 0x30B8, 0x30B9, 0x30BA, 0x30BB, 0x30BC, 0x30BD, 0x30BE,
            0x30BF, 0x30C0, 0x30C1, 0x30C2, 0x30C3, 0x30C4, 0x30C5, 0x30C6, 0x30C7, 0x30C8,
            0x30C9, 0x30CA, 0x30CB, 0x30CC, 0x30CD, 0x30CE, 0x30CF, 0x30D0, 0x30D1, 0x30D2,
            0x30D3, 0x30D4, 0x30D5, 0x30D6, 0x30D7, 0x30D8, 0x30D9, 0x30DA, 0x30DB, 0x30DC,
            0x30DD, 0x30DE, 0x30DF, 0x30E0, 0x30E1, 0x30E2, 0x30E3, 0x30E4, 0x30E5, 0x30E6,
            0x30E7, 0x30E8, 0x30E9, 0x30EA, 0x30EB, 0x30EC, 0x30ED, 0x30EE, 0x30EF, 0x30F0,
            0x30F1, 0x30F2, 0x30F3, 0x30F4, 0x30F5, 0x30F6
    };
    private static final char[] hiraganaChars = {
            0x3041, 0x3042, 0x3043, 0x3044, 0x3045, 0x3046, 0x3047, 0x3048, 0x3049, 0x304A,
            0x304B, 0x304C, 0x304D, 0x304E, 0x304F, 0x3050, 0x3051, 0x3052, 0x3053, 0x3054,
            0x3055, 0x3056, 0x3057, 0x3058, 0x3059, 0x305A, 0x305B, 0x305C, 0x305D, 0x305E,
            0x305F, 0x3060, 0x3061, 0x3062, 0x3063, 0x3064, 0x3065, 0x3066, 0x3067, 0x3068,
            0x3069, 0x306A, 0x306B, 0x306C, 0x306D, 0x306E, 0x306F, 0x3070, 0x3071, 0x3072,
            0x3073, 0x3074, 0x3075, 0x3076, 0x3077, 0x3078, 0x3079, 0x307A, 0x307B, 0x307C,
            0x307D, 0x307E, 0x307F, 0x3080, 0x3081, 0x3082, 0x3083, 0x3084, 0x3085, 0x3086,
            0x3087, 0x3088, 0x3089, 0x308A, 0x308B, 0x308C, 0x308D, 0x308E, 0x308F, 0x3090,
            0x3091, 0x3092, 0x3093, 0x30F4, 0x30F5, 0x30F6
    };

    /**
     * Entries are strings rather than chars because some of them hold two code units.
     */
    private static final String[] halfWidthKatakana = {
            "\uFF67", "\uFF71", "\uFF68", "\uFF72", "\uFF69", "\uFF73", "\uFF6A", "\uFF74", "\uFF6B",
            "\uFF75", "\uFF76", "\uFF76\uFF9E", "\uFF77", "\uFF77\uFF9E", "\uFF78", "\uFF78\uFF9E",
            "\uFF79", "\uFF79\uFF9E", "\uFF7A", "\uFF7A\uFF9E", "\uFF7B", "\uFF7B\uFF9E", "\uFF7C",
            "\uFF7C\uFF9E", "\uFF7D", "\uFF7D\uFF9E", "\uFF7E", "\uFF7E\uFF9E", "\uFF7F", "\uFF7F\uFF9E",
            "\uFF80", "\uFF80\uFF9E", "\uFF81", "\uFF81\uFF9E", "\uFF6F", "\uFF82", "\uFF82\uFF9E",
            "\uFF83", "\uFF83\uFF9E", "\uFF84", "\uFF84\uFF9E", "\uFF85", "\uFF86", "\uFF87", "\uFF88",
            "\uFF89", "\uFF8A", "\uFF8A\uFF9E", "\uFF8A\uFF9F", "\uFF8B", "\uFF8B\uFF9E",
            "\uFF8B\uFF9F", "\uFF8C", "\uFF8C\uFF9E", "\uFF8C\uFF9F", "\uFF8D", "\uFF8D\uFF9E",
            "\uFF8D\uFF9F", "\uFF8E", "\uFF8E\uFF9E", "\uFF8E\uFF9F", "\uFF8F", "\uFF90", "\uFF91",
            "\uFF92", "\uFF93", "\uFF6C", "\uFF94", "\uFF6D", "\uFF95", "\uFF6E", "\uFF96", "\uFF97",
            "\uFF98", "\uFF99", "\uFF9A", "\uFF9B", "\uFF9C", "\uFF9C", "\uFF72", "\uFF74", "\uFF66",
            "\uFF9D", "\uFF73\uFF9E", "\uFF76", "\uFF79"
    };
    /**
     * The bounds come from the tables' first and last entries, so editing either end of a table
     * moves its range with it.
     */
    private static final char katakanaFirst = katakanaChars[0];
    private static final char katakanaLast = katakanaChars[katakanaChars.length - 1];
    private static final char hiraganaFirst = hiraganaChars[0];
    private static final char hiraganaLast = hiraganaChars[hiraganaChars.length - 1];

    /**
     * The text is concatenated as-is between the FONT tags, so markup inside it is parsed along
     * with the wrapper, and colorString lands verbatim in the attribute.
     */
    public static CharSequence toColoredHtml(CharSequence s, String colorString) {
        return Html.fromHtml("<FONT COLOR=\"" + colorString + "\">" + s + "</FONT>");
    }

    /**
     * Builds the result by repeated concatenation; a times of zero or below returns the empty
     * string, and repeatString("ab", 3) gives "ababab".
     */
    public static String repeatString(String s, int times) {
        String result = "";

        for (int i = 0; i < times; i++) {
            result += s;
        }

        return result;
    }

    /**
     * Returns the empty string for null or empty input, and also when MD5 is unavailable, since
     * that exception is only printed.
     */
    public static String md5Hex(String value) {
        String result = "";
        MessageDigest md;

        if (TextUtils.isEmpty(value)) {
            return result;
        }

        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes with no argument encodes with the platform default charset, so for
            // non-ASCII input the digest depends on that charset.
            md.update(value.getBytes());
            byte[] digest = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // The mask turns the signed byte into 0 to 255 before conversion, so a byte of -1
                // becomes 255 and is written as ff.
                sb.append(Integer.toHexString(digest[i] & 0xFF));
            }

            result = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }
}
