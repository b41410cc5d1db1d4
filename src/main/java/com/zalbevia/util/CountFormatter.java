/*
 * Formats a count as plain digits below 10000, otherwise in units of 万 (ten thousand): 12345 gives
 * "1.2万", and from a million up the decimal is dropped, so 1234567 gives "123万".
 */
package com.zalbevia.util;

import java.util.Locale;

public class CountFormatter {

    public static String formatCount(int playCount) {
        String countString = "";
        if (playCount < 10000) {
            countString = playCount + "";
        } else if (playCount < 1000000) {
            countString = String.format(Locale.CHINESE, "%.1f万", playCount / 10000f);
        } else {
            countString = String.format(Locale.CHINESE, "%.0f万", playCount / 10000f);
        }
        return countString;
    }

}
