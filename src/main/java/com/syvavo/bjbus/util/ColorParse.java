/*
 * Formats red, green and blue components as an uppercase hex colour string.
 */
package com.syvavo.bjbus.util;

public class ColorParse {

    /**
     * The colour as "#RRGGBB".
     */
    public static String toHex(int r, int g, int b) {
        // Masking keeps the low byte, so 256 prints as 00 and -1 as FF.
        return String.format("#%02X%02X%02X", r & 0xFF, g & 0xFF, b & 0xFF);
    }
}
