/*
 * Holds the preference file name and the key strings under which MainActivity's static accessors
 * read and write the activation flag, email, month, year and jenis values.
 */
package org.velsavel.qrcode.support;

public class AppPref {
    public static final String KEY_PREFNAME = "QRCodePreferences";
    public static String KEY_VIBRATE = "vibration";
    public static String KEY_PLAY_BEEP = "beep";
    public static final String KEY_STATUS = "aktivasi";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_MONTH = "month";
    public static final String KEY_YEAR = "year";
    public static final String KEY_JENIS = "jenis";
}
