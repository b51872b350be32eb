/*
 * String helper that returns the part of a key=value style text after its separator.
 */
package com.melvera.rtc.control.utils;

public class CmosCommonUtils {

    /**
     * The text after the first separator: ("tel=123", "=") gives "123", ("dpname=", "=") gives "".
     * Without the separator there is nothing after it, so "" is returned.
     */
    public static String getLastWords(String text, String separator) {
        // Only the first match counts, so ("a=b=c", "=") gives "b=c".
        int index = text.indexOf(separator);
        if (index < 0) {
            return "";
        }
        return text.substring(index + separator.length());
    }
}
